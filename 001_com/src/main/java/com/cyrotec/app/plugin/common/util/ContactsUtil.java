/*
 * Keeps a named contact with a list of phone numbers in the device address book and reports
 * whether it is there. queryContactStatus finds the first contact whose display name matches
 * exactly, compares its Phone rows with the wanted numbers and returns one of four status codes.
 * The public checks turn those codes into booleans, and plugin preferences answer early when an
 * earlier write was recorded. writeContact turns a status into an action: insertNewContact builds
 * a raw contact with a name row and one phone row per number, while insertMissingPhones adds only
 * the numbers that are absent.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.YmtCallEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class ContactsUtil {

	/**
	 * Column constants shared by the Contacts and Phone queries below; phone_id is the Contacts
	 * row id, which is matched against contact_id in the Phone table.
	 */
	public static final String contact_id = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;//联系人ID
	public static final String name = ContactsContract.PhoneLookup.DISPLAY_NAME;//联系人姓名
	public static final String phone_id = ContactsContract.Contacts._ID;

	//电话号码
	public static final String phone_num = ContactsContract.CommonDataKinds.Phone.NUMBER;
	//电话号码的类型
	public static final String type = ContactsContract.CommonDataKinds.Phone.TYPE;

	//读取contacts用到的URI
	public static final Uri uri = ContactsContract.Contacts.CONTENT_URI;
	/**
	 * Phone data rows, one per stored number, filtered by contact_id to get the numbers of a
	 * single contact.
	 */
	public static final Uri phone_data = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

	/**
	 * Status codes returned by queryContactStatus; writeContact and the public checks switch on
	 * them, so their meanings must stay in step with the javadoc.
	 */
	private static final int STATUS_NO_CONTACTS = 1;
	private static final int STATUS_CONTACT_MISSING = 2;
	private static final int STATUS_PHONE_MATCHED = 3;
	private static final int STATUS_PHONE_MISSING = 4;

	/**
	 * 查询通讯录中是否存在同名联系人及其号码
	 * @param oCallData
	 * @return 1 表示通讯录为空或读取失败，2 表示名字不存在，3 表示名字存在且号码已存在，4 表示名字存在但号码未找到
	 */
	private static int queryContactStatus(YmtCallEntity oCallData) {
		// PhoneCursor walks all contacts; cursor holds the phone rows of the one contact whose
		// name matched.
		Cursor PhoneCursor = null;
		Cursor cursor = null;
		ContentResolver resolver = BaseYMTApp.getAppContext().getContentResolver();
		// A failed query is logged and leaves PhoneCursor null, which the next check turns into
		// status 1.
		try {
			PhoneCursor = resolver.query(uri,
					new String[]{name, phone_id}, null, null, null);
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
		}
		//联系人读取失败或者通讯录为空
		if (PhoneCursor == null || PhoneCursor.getCount() == 0) {
			if (PhoneCursor != null) {
				try {
					PhoneCursor.close();
				} catch (Exception e) {
					LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
				}
			}
			return STATUS_NO_CONTACTS;
		}

		// Leaves the cursor before the first row, so the loop below starts at row 0.
		PhoneCursor.moveToPrevious();
		while (PhoneCursor.moveToNext()) {
			String contactName = PhoneCursor.getString(PhoneCursor.getColumnIndex(name));
			// Only the first contact whose display name equals the entity name exactly is
			// examined; the method returns inside this branch, so later contacts with the same
			// name are never seen.
			if (contactName != null && contactName.equals(oCallData.name)) {
				String contactId = PhoneCursor.getString(PhoneCursor.getColumnIndex(phone_id));
				cursor = resolver.query(phone_data,
						new String[]{phone_num, type}, contact_id + "=?",
						new String[]{contactId}, null);
				// If the matched contact's phone rows can't be read, the result is 2, the same as
				// when no contact has that name.
				if (cursor == null) {
					try {
						PhoneCursor.close();
					} catch (Exception e) {
						LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
					}
					return STATUS_CONTACT_MISSING;
				}
				// Starts at 4 and becomes 3 if any wanted number equals any stored number as an
				// exact string; e.g. wanted ["A","B"] with stored ["B"] gives 3, but "A " with a
				// trailing space does not match "A".
				int status = STATUS_PHONE_MISSING;
				final ArrayList<String> listPhone = oCallData.phones;
				for (String phone : listPhone) {
					// Rewinds the phone rows for each wanted number, so every number is compared
					// with all stored rows.
					cursor.moveToPosition(-1);
					while (cursor.moveToNext()) {
						String src = cursor.getString(0);
						if (src.equals(phone)) {
							if (PhoneCursor != null) {
								try {
									PhoneCursor.close();
								} catch (Exception e) {
									LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
									PhoneCursor = null;
								}
							}
							if (resolver != null) {
								resolver = null;
							}
							status= STATUS_PHONE_MATCHED;
						}
					}
				}
				cursor.close();
				if (PhoneCursor != null) {
					try {
						PhoneCursor.close();
					} catch (Exception e) {
						LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
					}
				}
				return status;
			}
		}
		try {
			PhoneCursor.close();
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
		}
		return STATUS_CONTACT_MISSING;
	}

	//配置的数据为空时使用默认的客服联系人
	@NonNull
	private static YmtCallEntity ensureValidEntity(YmtCallEntity entity) {
		// A null entity, a blank name or a null or empty phone list is replaced by a fixed default
		// entity, so callers always get a name and at least one number; a valid entity is returned
		// as is.
		if (entity == null || TextUtils.isEmpty(entity.name) || entity.phones == null || entity.phones.size() == 0) {
			entity = new YmtCallEntity();
			entity.name = "示例客户";
			final ArrayList<String> phones = new ArrayList<>();
			phones.add("4000000000");
			phones.add("01000000000");
			entity.phones = phones;
		}
		return entity;
	}

	private static boolean writeContact(YmtCallEntity oCallData) {
		Cursor PhoneCursor = null;
		// This is a second, independent scan of all contacts, because queryContactStatus opens its
		// own; it is kept so insertMissingPhones can walk it.
		ContentResolver resolver = BaseYMTApp.getInstance().getContentResolver();
		try {
			PhoneCursor = resolver.query(uri,
					new String[]{name, phone_id}, null, null, null);
			//联系人读取失败或者通讯录为空
			if (PhoneCursor == null || PhoneCursor.getCount() == 0) {
				if (PhoneCursor != null) {
					PhoneCursor.close();
				}
				return insertNewContact(oCallData);
			}

			PhoneCursor.moveToPrevious();
			int status = queryContactStatus(oCallData);
			// Status 4 hands the open cursor to insertMissingPhones; statuses 1, 2 and any unknown
			// value fall through to a full insert. Any exception makes the method return false.
			switch (status) {
				case STATUS_PHONE_MISSING:
					return insertMissingPhones(resolver, PhoneCursor, oCallData);//补充缺少的号码
				case STATUS_PHONE_MATCHED:
					PhoneCursor.close();
					return true;//号码已存在
				case STATUS_CONTACT_MISSING://新建联系人
				case STATUS_NO_CONTACTS:
				default:
					PhoneCursor.close();
					return insertNewContact(oCallData);
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
			e.printStackTrace();
		} finally {
			if (PhoneCursor != null) {
				PhoneCursor.close();
			}
		}
		return false;
	}

	/**
	 * Walks the contacts of PhoneCursor and, for every one whose name equals the entity name, adds
	 * each wanted number it doesn't already have; unlike queryContactStatus it does not stop at
	 * the first match.
	 */
	private static boolean insertMissingPhones(ContentResolver resolver, Cursor PhoneCursor, YmtCallEntity oCallData) {
		Cursor cursor;
		while (PhoneCursor.moveToNext()) {
			String ContactName = PhoneCursor.getString(PhoneCursor.getColumnIndex(name));
			if (ContactName != null && ContactName.equals(oCallData.name)) {
				//最新联系人列表中的id
				String ContactId = PhoneCursor.getString(PhoneCursor.getColumnIndex(phone_id));
				//系统联系人列表中对应联系人的所有电话号码
				cursor = resolver.query(phone_data,
						new String[]{phone_num, type}, contact_id + "=?",
						new String[]{ContactId}, null);

				final ArrayList<String> listPhone = oCallData.phones;
				for (String phone : listPhone) {
					//号码查询失败时写入整个联系人
					if (cursor == null) {
						insertNewContact(oCallData);
						break;
					} else {
						//比对系统联系人的所有电话号码（cursor）跟要写入的号码
						int status = STATUS_CONTACT_MISSING;
						if (cursor.moveToFirst()) {
							do {
								String src = cursor.getString(0);
								if (src.equals(phone)) {
									status = STATUS_PHONE_MATCHED;
								}
							} while (cursor.moveToNext());
						}
						//存在联系人，不存在号码，写入新增号码
						if (status == STATUS_CONTACT_MISSING) {
							ContentValues values = new ContentValues();
							// Phone rows must belong to a raw contact, so the contact id is mapped
							// to its raw contacts and the first one gets the new row; a null
							// result skips only this number.
							Cursor cursor1 = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "contact_id=?", new String[]{ContactId}, null);
							if (cursor1 == null) {
								continue;
							}
							cursor1.moveToFirst();
							// With no raw contact to attach to, the method stops early and still
							// reports success; writeContact's finally block then closes
							// PhoneCursor.
							if (cursor1.getCount() == 0) {
								//没有对应的原始联系人，直接返回
								cursor1.close();
								cursor.close();
								return true;
							}
							String contentId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.RawContacts._ID));
							values.clear();
							values.put(ContactsContract.Data.RAW_CONTACT_ID, contentId);
							values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
							values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
							values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
							resolver.insert(ContactsContract.Data.CONTENT_URI, values);
							cursor1.close();
						}
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		try {
			PhoneCursor.close();
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
		}
		// Reaching the end counts as success even if some numbers were skipped because their
		// raw-contact lookup failed.
		return true;
	}

	/**
	 * Inserts an empty raw contact to get an id, then a structured-name row and one mobile phone
	 * row per number, all tied to that id; returns true once the name row is stored.
	 */
	private static boolean insertNewContact(YmtCallEntity oCallData) {
		ContentValues values = new ContentValues();
		Uri rawContactUri = null;
		try {
			// A failure here is logged and sent to one of two crash reporters, chosen by the APM
			// setting, and then handled like a missing permission below.
			rawContactUri = BaseYMTApp.getAppContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
		} catch (Throwable e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
			if (APMUtil.getInstance().isBuglyEnabled()) {
				CrashReport.postCatchedException(e);
			} else {
				UMCrash.addCustomInfo("ContactsUtil", e.getMessage());
			}
		}
		if (rawContactUri == null) {
			ToastUtil.show("没有写入通讯录权限，未能写入");
			return false;
		}
		long rawContactId = 0;
		try {
			rawContactId = ContentUris.parseId(rawContactUri);
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/util/ContactsUtil");
			Trace.warnTraceDetail("wirte contacts fail", e.getMessage(), "com/ymt360/app/plugin/common/util/ContactsUtil");
		}
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, oCallData.name);//内容的名字
		//往data表插名字信息
		Uri nameUri = BaseYMTApp.getAppContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// Preferences record the outcome: the stored flag is set only if the last phone insert
		// returned a uri; the refusal flag is cleared on success and set when the name row could
		// not be inserted.
		if (nameUri != null) {
			Uri phoneUri = null;
			for (String phone : oCallData.phones) {
				values.clear();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);//内容的号码
				values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				//往data表插号码信息
				phoneUri = BaseYMTApp.getAppContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			if (phoneUri != null) {
				YmtPluginApp.getPluginPrefrs().setYmtPhoneStored(true);
			}
			YmtPluginApp.getPluginPrefrs().setKeyUserRefuseStoreYmtPhone(false);
			return true;
		} else {
			YmtPluginApp.getPluginPrefrs().setKeyUserRefuseStoreYmtPhone(true);
			return false;
		}
	}

	/**
	 * @return 根据上次请求时间来判断，1440分钟之内请求过，就返回false，否则返回true
	 */
	@SuppressLint("ApplySharedPref")
	public static boolean hasRequested() {
		//超过1天没有请求过，就返回true，并更新时间戳
		String per = android.Manifest.permission.CALL_PHONE;
		// Returns true when the recorded time is more than 86,400,000 ms (one day) old and then
		// stores the current time; the key is the CALL_PHONE permission name, and the default of 0
		// makes the first call return true. commit writes synchronously, so the next call sees the
		// new time.
		long lastRequestTimeStamp = AppPreferences.getInstance().getBasePrefs().getLong(per, 0);
		long currentTimeStamp = System.currentTimeMillis();
		if (currentTimeStamp - lastRequestTimeStamp > 1000 * 60 * 60 * 24) {
			AppPreferences.getInstance().getBasePrefs().edit().putLong(per, currentTimeStamp).commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否已经写入官方客服电话到手机通讯录
	 */
	public static boolean hasYmtCustomerSevicePhone() {
		// A recorded successful write answers true without reading the address book; otherwise the
		// fixed service contact counts as present when its name exists, whether or not the number
		// matches (status 3 or 4).
		if (YmtPluginApp.getPluginPrefrs().isYmtPhoneStored())
			return true;
		YmtCallEntity oCallData = new YmtCallEntity();
		oCallData.name = "示例官方客服";
		final ArrayList<String> phones = new ArrayList<String>();
		phones.add("4000000000");
		oCallData.phones = phones;
		int status = ContactsUtil.queryContactStatus(oCallData);
		return STATUS_PHONE_MATCHED == status || STATUS_PHONE_MISSING == status;
	}

	/**
	 * 通讯录中是否包含客服电话
	 */
	public static boolean hasYmtPhones() {
		if (YmtPluginApp.getPluginPrefrs().isYmtPhoneStored())
			return true;
		// Same test as above, but for the configured contact, falling back to the default entity.
		YmtCallEntity oCallData = ensureValidEntity(ClientConfigManager.getYmtPhones());
		int status = ContactsUtil.queryContactStatus(oCallData);
		return STATUS_PHONE_MATCHED == status || STATUS_PHONE_MISSING == status;
	}

	/**
	 * 是否需要提示把客服电话添加到手机通讯录
	 */
	public static boolean showAddContactTips() {
		YmtCallEntity oCallData = ensureValidEntity(ClientConfigManager.getYmtPhones());
		YmtCallEntity oCallData2 = new YmtCallEntity();
		oCallData2.name = "示例官方客服";
		final ArrayList<String> phones = new ArrayList<String>();
		phones.add("4000000000");
		oCallData2.phones = phones;

		int status1 = ContactsUtil.queryContactStatus(oCallData);
		//只要有一个不一样就弹框，如果有一个是没有找到。则还是弹框
		if (status1 == STATUS_PHONE_MATCHED) {
			status1 = STATUS_PHONE_MATCHED;
		}
		// The second status wins unless it is 3, in which case the first decides; e.g. first 4 and
		// second 3 gives 4, so true, and first 3 and second 2 gives 2, so true. Only 3 for both
		// returns false.
		int status2 = ContactsUtil.queryContactStatus(oCallData2);
		if (status2 != STATUS_PHONE_MATCHED) {
			status1 = status2;
		}
		if (status1 == STATUS_PHONE_MATCHED) {
			return false;
		}
		if (status1 == STATUS_CONTACT_MISSING) {
			return true;
		}
		// With an empty or unreadable address book, the tip is hidden if a write was recorded and
		// otherwise shown unless the refusal flag is set.
		if (status1 == STATUS_NO_CONTACTS) {
			if (YmtPluginApp.getPluginPrefrs().isYmtPhoneStored()) {
				return false;
			}
			return !YmtPluginApp.getPluginPrefrs().isUserRefuseStoreYmtPhone();
		} else {
			return true;
		}
	}

	/**
	 * Writes the configured contact and then the fixed service contact; both writes run even if
	 * the first fails, and the result is true only if both succeed.
	 */
	public static boolean writeYMTPhone() {
		YmtCallEntity oCallData = ensureValidEntity(ClientConfigManager.getYmtPhones());
		YmtCallEntity oCallData2 = new YmtCallEntity();
		oCallData2.name = "示例官方客服";
		final ArrayList<String> phones2 = new ArrayList<String>();
		phones2.add("4000000000");
		oCallData2.phones = phones2;
		boolean result = writeContact(oCallData);
		boolean result3 = writeContact(oCallData2);
		return result && result3;
	}

}
