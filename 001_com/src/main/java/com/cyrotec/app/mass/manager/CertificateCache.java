/*
 * Keeps one certificate string in a dedicated encrypted MMKV instance, "certificate_config",
 * behind a lazily created singleton.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

public class CertificateCache {
    private static volatile CertificateCache instance;
    private final MMKV store;
    private static final String CERTIFICATE_KEY = "certificate";
    private final static String ENCRYPTION_KEY = "MMKV_CRYPT_KEY_PLACEHOLDER";
    /**
     * Opens the same MMKV ID whose data files CertificateManager copies from assets.
     */
    private CertificateCache() {
        // 初始化 MMKV
        this.store = MMKV.mmkvWithID("certificate_config",
                MMKV.SINGLE_PROCESS_MODE,
                ENCRYPTION_KEY);
    }

    public static CertificateCache getInstance() {
        if (instance == null) {
            synchronized (CertificateCache.class) {
                // Double-checked locking; the volatile field makes the fully built instance
                // visible to other threads.
                if (instance == null) {
                    instance = new CertificateCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存证书信息
     *
     * @param base64Cert 证书
     */
    public void saveCertificate(String base64Cert) {
        if (!TextUtils.isEmpty(base64Cert)) {
            // Empty input is ignored, so this never clears a stored certificate.
            store.encode(CERTIFICATE_KEY, base64Cert);
        }
    }

    /**
     * 获取存储的证书信息
     *
     * @return 证书，如果没有则返回空字符串
     */
    @Nullable
    public String getCertificate() {
        return store.decodeString(CERTIFICATE_KEY, "");
    }
}
