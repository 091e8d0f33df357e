/*
 * Keeps bank and POS payment data in the shared app preferences store. String entries are stored
 * under the output of SecurityUtil.hmacWithDerivedKey for a fixed name, with the value passed
 * through encryptWithDerivedKey. Getters hash the same name, read the entry and decrypt it, so a
 * setter and its getter must use the same name to meet. The two version numbers are plain longs:
 * the bank version key is hashed, but the universal bank data version uses the literal name. One
 * lazily built singleton serves all callers, and clearBankData drops only the bank info and bank
 * version entries.
 */
package com.cyrotec.app.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.SecurityUtil;

public class PayPreference extends BaseAppPreferences {
    /**
     * Volatile so that the unlocked null test in getPayInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile PayPreference instance;
    /**
     * Patch hook consulted at the top of every method; when it claims a call, its result replaces
     * the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String keyBankInfo = "key_bankinfo";
    private static final String keyBankVer = "key_bankver";
    private static final String keyBuyerBankInfo = "key_buyer_bank_info";
    private static final String keyBuyerPosInfo = "key_buyer_pos_info";
    private static final String keyUniversalBankDataVersion = "key_universal_bank_data_version";
    private static final String keyUniversalBankList = "key_universal_bank_list";

    /**
     * The context is not read; the instance takes over the preferences object of the
     * BaseAppPreferences singleton, so its entries share one store with other users of that
     * singleton.
     */
    public PayPreference(Context context) {
        super();
        preferences = BaseAppPreferences.getInstance().preferences;
    }

    public static PayPreference getPayInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 1816, new Class[0], PayPreference.class);
        if (result.isSupported) {
            return (PayPreference) result.result;
        }
        // Double-checked locking: the unsynchronized test avoids the lock once the instance
        // exists, and the second test inside the lock stops two threads that both saw null from
        // each building one.
        if (instance == null) {
            synchronized (PayPreference.class) {
                if (instance == null) {
                    instance = new PayPreference(BaseYMTApp.getContext());
                }
            }
        }
        return instance;
    }

    public String getBankInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1821, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The stored key is the hash of the fixed name; when that hash is null, nothing is read
        // and null is returned. A missing entry passes null on to decryptWithDerivedKey.
        String s = SecurityUtil.hmacWithDerivedKey("key_bankinfo");
        if (s == null) {
            return null;
        } else {
            String s1 = preferences.getString(s, null);
            return SecurityUtil.decryptWithDerivedKey(s1);
        }
    }

    public long getBankVer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1823, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        } else {
            // The hashed key must match the one setBankVer uses; with no entry, the version reads
            // as 0.
            return preferences.getLong(SecurityUtil.hmacWithDerivedKey("key_bankver"), 0L);
        }
    }

    public String getBuyerBankInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1826, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String s = SecurityUtil.hmacWithDerivedKey("key_buyer_bank_info");
        if (s == null) {
            return null;
        } else {
            String s1 = preferences.getString(s, null);
            return SecurityUtil.decryptWithDerivedKey(s1);
        }
    }

    public String getBuyerPosInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1828, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String s = SecurityUtil.hmacWithDerivedKey("key_buyer_pos_info");
        if (s == null) {
            return null;
        } else {
            String s1 = preferences.getString(s, null);
            return SecurityUtil.decryptWithDerivedKey(s1);
        }
    }

    public String getUniversalBankList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1819, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String s = SecurityUtil.hmacWithDerivedKey("key_universal_bank_list");
        if (s == null) {
            return null;
        } else {
            // The universal bank list follows the same hashed-key and decrypt path; only its
            // version number is kept unhashed.
            String s1 = preferences.getString(s, null);
            return SecurityUtil.decryptWithDerivedKey(s1);
        }
    }

    public long getUniversalBankDataVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1817, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        } else {
            // Unlike the bank version, this long sits under the literal key name, which matches
            // setUniversalBankDataVersion.
            return preferences.getLong("key_universal_bank_data_version", 0L);
        }
    }

    public void setBankInfo(String s) {
        if (PatchProxy.proxy(new Object[]{
                s
        }, this, quickRedirect, false, 1822, new Class[]{
                String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty string writes nothing, so this setter cannot clear a stored value;
        // clearBankData does that for the bank entries.
        if (s != null && s.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String s1 = SecurityUtil.hmacWithDerivedKey("key_bankinfo");
            String s2 = SecurityUtil.encryptWithDerivedKey(s);
            // If either the hashed key or the encrypted value is null, the put is skipped, but
            // apply still runs on an editor with no changes.
            if (s1 != null && s2 != null) {
                editor.putString(s1, s2);
            }
            editor.apply();
        }
    }

    public void setBankVer(long l) {
        // The test is negated here: the write runs only when no patch handled the call.
        if (!PatchProxy.proxy(new Object[]{
                Long.valueOf(l)
        }, this, quickRedirect, false, 1824, new Class[]{
                Long.TYPE
        }, Void.TYPE).isSupported) {
            preferences.edit().putLong(SecurityUtil.hmacWithDerivedKey("key_bankver"), l).apply();
        }
    }

    public void setBuyerBankInfo(String s) {
        if (PatchProxy.proxy(new Object[]{
                s
        }, this, quickRedirect, false, 1827, new Class[]{
                String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Same rule as setBankInfo: the key comes from the fixed name, the value is encrypted, and
        // nothing is written for null or empty input or for a null hash or cipher result.
        if (s != null && s.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String s1 = SecurityUtil.hmacWithDerivedKey("key_buyer_bank_info");
            String s2 = SecurityUtil.encryptWithDerivedKey(s);
            if (s1 != null && s2 != null) {
                editor.putString(s1, s2);
            }
            editor.apply();
        }
    }

    public void setBuyerPosInfo(String s) {
        if (PatchProxy.proxy(new Object[]{
                s
        }, this, quickRedirect, false, 1829, new Class[]{
                String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        if (s != null && s.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String s1 = SecurityUtil.hmacWithDerivedKey("key_buyer_pos_info");
            String s2 = SecurityUtil.encryptWithDerivedKey(s);
            if (s1 != null && s2 != null) {
                editor.putString(s1, s2);
            }
            editor.apply();
        }
    }

    public void setUniversalBankDataVersion(long l) {
        if (!PatchProxy.proxy(new Object[]{
                Long.valueOf(l)
        }, this, quickRedirect, false, 1818, new Class[]{
                Long.TYPE
        }, Void.TYPE).isSupported) {
            preferences.edit().putLong("key_universal_bank_data_version", l).apply();
        }
    }

    public void setUniversalBankList(String s) {
        if (PatchProxy.proxy(new Object[]{
                s
        }, this, quickRedirect, false, 1820, new Class[]{
                String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        if (s != null && s.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String s1 = SecurityUtil.hmacWithDerivedKey("key_universal_bank_list");
            String s2 = SecurityUtil.encryptWithDerivedKey(s);
            if (s1 != null && s2 != null) {
                editor.putString(s1, s2);
            }
            editor.apply();
        }
    }

    public void clearBankData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each removal uses the same hashed keys as the getters, so afterwards getBankInfo's read
        // finds no entry and getBankVer reads 0; the buyer, POS and universal bank entries stay.
        preferences.edit().remove(SecurityUtil.hmacWithDerivedKey("key_bankver")).apply();
        preferences.edit().remove(SecurityUtil.hmacWithDerivedKey("key_bankinfo")).apply();
    }

    public static PayPreference getInstance3() {
        // Alias that returns the same singleton as getPayInstance.
        return getPayInstance();
    }
}
