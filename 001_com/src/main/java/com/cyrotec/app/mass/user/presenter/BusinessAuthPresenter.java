/*
 * Runs a multi-step business verification screen. It keeps an ordered list of view entities: a
 * status card, a business-license step, and one of two alternative second steps. After each change
 * it pushes the list to an IBusinessAuthView with the index of the entry that changed. Picked
 * pictures are saved as local paths in UserAuthPrefrences and read back as file URIs whenever a
 * step is rebuilt or a submission starts. Submission uploads each local picture, copies the
 * returned values into a BusinessAuthRequest, checks that the required fields are no longer local,
 * then sends it. Both the initial read and the submit response go through handleAuthInfo.
 */
package com.cyrotec.app.mass.user.presenter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.util.ReflectUtil;
import com.cyrotec.app.mass.user.viewEntity.BusinessAuthStatusEntity;
import com.cyrotec.app.mass.user.viewEntity.BusinessAuthStep1Entity;
import com.cyrotec.app.mass.user.viewEntity.BusinessAuthStep2aEntity;
import com.cyrotec.app.mass.user.viewEntity.BusinessAuthStep2bEntity;
import com.cyrotec.app.mass.user.viewEntity.BusinessAuthViewEntity;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BusinessAuthPresenter {
    /**
     * Keys under which picked pictures are cached in UserAuthPrefrences and which onFileSelected
     * receives as its type argument. toRefuseCode maps all of them except CHAIN_CONTRACT_KEY.
     */
    public static final String BUSINESS_LICENSE_KEY = "business_license";
    public static final String LEGAL_PERSON_IDCARD_KEY = "legal_person_idcard";
    public static final String CONTACT_PERSON_IDCARD_KEY = "contact_person_idcard";
    public static final String AUTHORIZATION_KEY = "authorization";
    public static final String COMPANY_ACCOUNT_KEY = "company_account";
    public static final String CHAIN_CONTRACT_KEY = "chain_contract";

    /**
     * Action strings accepted by handleAction; any other string is ignored.
     */
    public static final String ACTION_READ_DATA = "read_data";
    public static final String ACTION_START_AUTH = "start_auth";
    public static final String ACTION_START_AUTH_STEP2A = "start_auth_step2a";
    public static final String ACTION_START_AUTH_STEP2B = "start_auth_step2b";
    public static final String ACTION_SUBMIT_LEGAL = "submit_auth_width_legal";
    public static final String ACTION_SUBMIT_NOT_LEGAL = "submit_auth_width_not_legal";
    public static final String PROTOCOL_TEXT = "点击提交即表示同意<font color=#00ac8b>《示例企业认证协议》</font>";
    public static final String PROTOCOL_URL = "http://zixun.example/jczx/78_1.html&no_head=1";
    public static final String CUSTOMER_SERVICE_CALL_URL = "ymtaction://call?phone=" + ClientConfigManager.getYMT_TEL();
    /**
     * Values compared against both the refuse type of the auth info and BusinessAuthRequest.type;
     * submitLegal and submitNotLegal set type to 1, 2 or 3.
     */
    public static final int TYPE_LEGAL_PERSON = 1;
    public static final int TYPE_AUTHORIZATION = 2;
    public static final int TYPE_COMPANY_ACCOUNT = 3;
    public static final int TYPE_OTHER = 4;
    /**
     * Upload kinds passed to PublishPictureUploadRequest: the business license goes up as signed,
     * every other picture as app.
     */
    public static final String UPLOAD_TYPE_APP = "app";
    public static final String UPLOAD_TYPE_SIGNED = "signed";

    /**
     * Last successful auth-info response; it supplies refuse reasons and status details, and
     * detach resets it to null.
     */
    @Nullable
    UserInfoApi.GetBusinessAuthInfoResponse authInfo;
    /**
     * Every call on the view is guarded by a null check, so callbacks that arrive after detach
     * change state but show nothing.
     */
    @Nullable
    IBusinessAuthView view;

    public BusinessAuthPresenter(IBusinessAuthView view) {
        this.view = view;
    }

    // Maps an upload key to its code in the refuse reason map.
    @Nullable
    private String toRefuseCode(String key) {
        // The key must not be null, because a switch on a null String throws NullPointerException;
        // unmatched keys give a null code.
        String code = null;
        switch (key) {
            case LEGAL_PERSON_IDCARD_KEY:
                code = "D";
                break;
            case COMPANY_ACCOUNT_KEY:
                code = "B";
                break;
            case CONTACT_PERSON_IDCARD_KEY:
                code = "E";
                break;
            case AUTHORIZATION_KEY:
                code = "C";
                break;
            case BUSINESS_LICENSE_KEY:
                code = "A";
                break;
        }
        return code;
    }

    /**
     * Ordered entities shown by the view; handleAuthInfo clears it, and the step methods append or
     * replace entries through getOrAddEntity.
     */
    ArrayList<BusinessAuthViewEntity> entities = new ArrayList<>();

    /**
     * Reuses a stored entity only when a fresh instance of the class compares equal to it, so
     * lookup depends on the entity classes' equals; otherwise the new instance is appended at the
     * end.
     */
    @NonNull
    private <T extends BusinessAuthViewEntity> T getOrAddEntity(Class<T> cls) {
        BusinessAuthViewEntity entity = ReflectUtil.newInstance(cls);
        if (entities.contains(entity)) {
            entity = entities.get(entities.indexOf(entity));
        } else {
            entities.add(entity);
        }
        return (T) entity;
    }

    private String getPictureUri(String key) {
        String path = UserAuthPrefrences.getInstance()
                .getBusinessAuthCached(key);
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            path = uri.toString();
        }
        return path;
    }

    /**
     * Looks up the reason by the key's refuse code, so it returns null before any auth info has
     * arrived and an empty string after onFileSelected clears it.
     */
    @Nullable
    private String getRefuseReason(String key) {
        if (authInfo == null || authInfo.getRefuse_reason() == null) {
            return null;
        }
        return authInfo.getRefuse_reason()
                .get(toRefuseCode(key));
    }

    /**
     * Shared by every step method, so the business-license entry is created or refreshed before
     * any second-step entity is appended and so stays ahead of it in the list.
     */
    @NonNull
    private BusinessAuthStep1Entity buildStep1Entity() {
        BusinessAuthStep1Entity entity = getOrAddEntity(BusinessAuthStep1Entity.class);
        entity.business_license = getPictureUri(BUSINESS_LICENSE_KEY);
        entity.business_license_warning = getRefuseReason(BUSINESS_LICENSE_KEY);
        return entity;
    }

    private void showStep1() {
        BusinessAuthStep1Entity entity = buildStep1Entity();
        notifyEntityChanged(entity);
    }

    /**
     * Shows the legal-person branch of step two: picture URIs and refuse reasons are read again,
     * and the protocol text and link are attached.
     */
    private void showStep2a() {
        buildStep1Entity();
        BusinessAuthStep2aEntity entity = getOrAddEntity(BusinessAuthStep2aEntity.class);
        entity.company_account = getPictureUri(COMPANY_ACCOUNT_KEY);
        entity.company_account_warning = getRefuseReason(COMPANY_ACCOUNT_KEY);
        entity.legal_person_idcard = getPictureUri(LEGAL_PERSON_IDCARD_KEY);
        entity.company_account_warning = getRefuseReason(COMPANY_ACCOUNT_KEY);
        entity.protocol_text = PROTOCOL_TEXT;
        entity.protocol_url = PROTOCOL_URL;
        // The two second steps exclude each other; removing the other branch means at most one of
        // them follows step one in the list.
        if (entities.contains(new BusinessAuthStep2bEntity())) {
            entities.remove(new BusinessAuthStep2bEntity());
        }
        notifyEntityChanged(entity);
    }

    /**
     * Shows the non-legal-person branch of step two: the authorization picture and the contact
     * person's ID card, each with its refuse reason.
     */
    private void showStep2b() {
        buildStep1Entity();
        BusinessAuthStep2bEntity entity = getOrAddEntity(BusinessAuthStep2bEntity.class);
        entity.authorization = getPictureUri(AUTHORIZATION_KEY);
        entity.authorization_warning = getRefuseReason(AUTHORIZATION_KEY);
        entity.contact_person_idcard = getPictureUri(CONTACT_PERSON_IDCARD_KEY);
        entity.contact_person_idcard_warning = getRefuseReason(CONTACT_PERSON_IDCARD_KEY);
        entity.protocol_text = PROTOCOL_TEXT;
        entity.protocol_url = PROTOCOL_URL;
        // Removal relies on equals, so this drops whichever stored Step2a entity compares equal to
        // a new one.
        if (entities.contains(new BusinessAuthStep2aEntity())) {
            entities.remove(new BusinessAuthStep2aEntity());
        }
        notifyEntityChanged(entity);
    }

    /**
     * Handles both the initial read and every submit response. A null or error response finishes
     * the view instead of updating the list.
     */
    private void handleAuthInfo(@Nullable UserInfoApi.GetBusinessAuthInfoResponse response) {
        if (response == null || response.isStatusError()) {
            if (view != null) {
                view.finish();
            }
            return;
        }
        this.authInfo = response;
        // Clearing drops any step entities, so after a reply the list holds only the status entity
        // at index 0.
        entities.clear();

        BusinessAuthStatusEntity statusEntity = getOrAddEntity(BusinessAuthStatusEntity.class);
        statusEntity.auth_status = response.getAuth_status();
        statusEntity.auth_msg = response.getAuth_msg();
        // For status 3 the message shown is the auth result lines joined with HTML line breaks,
        // replacing auth_msg.
        if (response.getAuth_status() == 3) {
            statusEntity.auth_msg = TextUtils.join("<br/>", response.getAuth_result());
        }
        // The reason gets a bold heading in HTML markup and is left unset when empty.
        if (!TextUtils.isEmpty(response.getAuth_reason())) {
            statusEntity.auth_reason = "<font color=#333333><b>原因</b></font><br/>"
                    + response.getAuth_reason();
        }

        fillStatusEntity(statusEntity);

        notifyEntityChanged(statusEntity);
    }

    /**
     * Writes a reason under the key's refuse code; it does nothing while authInfo or its reason
     * map is null.
     */
    @Nullable
    private String putRefuseReason(String key, String msg) {
        if (authInfo == null || authInfo.getRefuse_reason() == null) {
            return null;
        }
        return authInfo.getRefuse_reason()
                .put(toRefuseCode(key), msg);
    }

    /**
     * Fills the help and link fields from authInfo; statuses other than 2, 3 and 4 leave them
     * untouched.
     */
    private void fillStatusEntity(BusinessAuthStatusEntity statusEntity) {
        if (authInfo == null) {
            return;
        }
        if (authInfo.getAuth_status() == 2) {
            statusEntity.help_text = "客服电话：" + ClientConfigManager.getYMT_TEL();
            statusEntity.help_url = CUSTOMER_SERVICE_CALL_URL;

            statusEntity.link_text = "完善个人信息";
            statusEntity.link_url = "user_auth/edit_profile_info";
        } else if (authInfo.getAuth_status() == 3) {
            statusEntity.help_text = "客服电话：" + ClientConfigManager.getYMT_TEL();
            statusEntity.help_url = CUSTOMER_SERVICE_CALL_URL;
        } else if (authInfo.getAuth_status() == 4) {
            statusEntity.link_text = "去修改";
            // Refuse types 0, 1 and 2 send the user back to step one; 3 and 4 each link to their
            // own event tag; any other value leaves link_url unset while link_text is still set.
            switch (authInfo.getRefuse_type()) {
                case TYPE_LEGAL_PERSON:
                case TYPE_AUTHORIZATION:
                case 0:
                    statusEntity.link_url = "ymtaction://rx_event?tag=start_auth&msg=1";
                    break;
                case TYPE_COMPANY_ACCOUNT:
                    statusEntity.link_url = "ymtaction://rx_event?tag=legal_persion_auth&msg=1";
                    break;
                case TYPE_OTHER:
                    statusEntity.link_url = "ymtaction://rx_event?tag=not_legal_persion_auth&msg=1";
                    break;
            }
            statusEntity.help_text = "<font color=00ac8b>点击查看认证攻略 &gt;</font>";
            statusEntity.help_url = authInfo.getAuth_help();
        }
    }

    /**
     * Passes the whole list plus the changed entry's position; the entity is always in the list
     * here, because every caller obtains it through getOrAddEntity.
     */
    private void notifyEntityChanged(BusinessAuthViewEntity entity) {
        if (view != null) {
            view.onEntitiesChanged(entities, entities.indexOf(entity));
        }
    }

    /**
     * In-flight requests keep running; their results still reach handleAuthInfo, which may set
     * authInfo again.
     */
    public void detach() {
        view = null;
        authInfo = null;
    }

    /**
     * Results are observed on the main thread because handleAuthInfo mutates the entity list and
     * calls the view.
     */
    private void fetchAuthInfo() {
        RxAPIFactory.getRxAPI(view)
                .fetchOverCache(new UserInfoApi.GetBusinessAuthInfoRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthInfo,
                        BusinessAuthPresenter::onLoadError);
    }

    // Errors are ignored.
    private static void onLoadError(Throwable throwable) {
    }

    /**
     * Submits with authorization (type 2). It requires the contact person's ID card and the
     * authorization picture, checked in that order with one toast each, and sends the business
     * license only if one is cached.
     */
    private void submitNotLegal() {
        UserInfoApi.BusinessAuthRequest request = new UserInfoApi.BusinessAuthRequest();
        request.authorization = getPictureUri(AUTHORIZATION_KEY);
        request.business_license = getPictureUri(BUSINESS_LICENSE_KEY);
        request.contact_person_idcard = getPictureUri(CONTACT_PERSON_IDCARD_KEY);
        if (TextUtils.isEmpty(request.contact_person_idcard)) {
            if (view != null) {
                view.showToast("请上传身份证照片");
            }
            return;
        }
        if (TextUtils.isEmpty(request.authorization)) {
            if (view != null) {
                view.showToast("请上传授权证明");
            }
            return;
        }
        if (view != null) {
            view.showLoading("正在上传。。。");
        }
        // Type is set before uploading because validateRequest picks its required fields from it.
        request.type = 2;
        // Uploads run one after another; each non-empty result replaces the local URI in the
        // request, and last() hands on only the final emission, once all uploads have finished.
        Observable.concat(uploadPicture(request.authorization)
                        .filter(BusinessAuthPresenter::isAuthorizationPresent)
                        .doOnNext(s -> setAuthorization(request, s)),
                uploadSignedPicture(request.business_license)
                        .filter(BusinessAuthPresenter::isBusinessLicensePresent)
                        .doOnNext(s -> setAuthBusinessLicense(request, s)),
                uploadPicture(request.contact_person_idcard)
                        .filter(BusinessAuthPresenter::isContactIdcardPresent)
                        .doOnNext(s -> setContactIdcard(request, s))
        )
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> isAuthValid(request, s))
                .flatMap(s -> submitAuthorization(request, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthInfo, BusinessAuthPresenter::onAuthorizationError);
    }

    /**
     * The emitted upload value is unused; the request already carries all uploaded fields.
     */
    private Observable<UserInfoApi.GetBusinessAuthInfoResponse> submitAuthorization(UserInfoApi.BusinessAuthRequest request, String s) {
        return RxAPIFactory.getRxAPI(view)
                .fetch(request);
    }

    /**
     * Runs on the main thread. A false result drops the item, and validateRequest may already have
     * started a new submission.
     */
    private Boolean isAuthValid(UserInfoApi.BusinessAuthRequest request, String s) {
        return validateRequest(request);
    }

    /**
     * Setter and presence-check helpers used by the concat steps in submitNotLegal; an empty
     * upload result fails its check, so the local URI stays in the request.
     */
    private static void setContactIdcard(UserInfoApi.BusinessAuthRequest request, String s) {
        request.contact_person_idcard = s;
    }

    private static Boolean isContactIdcardPresent(String s) {
        return !TextUtils.isEmpty(s);
    }

    private static void setAuthBusinessLicense(UserInfoApi.BusinessAuthRequest request, String s) {
        request.business_license = s;
    }

    private static Boolean isBusinessLicensePresent(String s) {
        return !TextUtils.isEmpty(s);
    }

    private static void setAuthorization(UserInfoApi.BusinessAuthRequest request, String s) {
        request.authorization = s;
    }

    private static Boolean isAuthorizationPresent(String s) {
        return !TextUtils.isEmpty(s);
    }

    // Errors are ignored.
    private static void onAuthorizationError(Throwable throwable) {
    }

    /**
     * Submits as legal person (type 1) when the ID card is cached, otherwise by company account
     * (type 3); at least one of the two must be cached.
     */
    private void submitLegal() {
        UserInfoApi.BusinessAuthRequest request = new UserInfoApi.BusinessAuthRequest();
        request.business_license = getPictureUri(BUSINESS_LICENSE_KEY);
        request.legal_person_idcard = getPictureUri(LEGAL_PERSON_IDCARD_KEY);
        request.company_account = getPictureUri(COMPANY_ACCOUNT_KEY);
        if (TextUtils.isEmpty(request.legal_person_idcard)
                && TextUtils.isEmpty(request.company_account)) {
            if (view != null) {
                view.showToast("请上传身份证照片或对公账户许可");
            }
            return;
        }
        if (view != null) {
            view.showLoading("正在上传。。。");
        }
        request.type = (!TextUtils.isEmpty(request.legal_person_idcard)) ? 1 : 3;
        // Unlike submitNotLegal, these steps have no emptiness filter, so an empty upload result
        // overwrites the field; validateRequest then treats it as missing.
        Observable.concat(uploadSignedPicture(request.business_license)
                        .doOnNext(s -> setLegalBusinessLicense(request, s)),
                uploadPicture(request.legal_person_idcard)
                        .doOnNext(s -> setLegalPersonIdcard(request, s)),
                uploadPicture(request.company_account)
                        .doOnNext(s -> setCompanyAccount(request, s)))
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> isLegalRequestValid(request, s))
                .flatMap(s -> submitLegalAuthorization(request, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthInfo, BusinessAuthPresenter::onLegalSubmitError);
    }

    /**
     * Sends the finished request; the last upload value passed in is ignored.
     */
    private Observable<UserInfoApi.GetBusinessAuthInfoResponse> submitLegalAuthorization(UserInfoApi.BusinessAuthRequest request, String s) {
        return RxAPIFactory.getRxAPI(view)
                .fetch(request);
    }

    /**
     * Same check as isAuthValid; a false result ends this chain, though validateRequest may
     * already have started a fresh submission.
     */
    private Boolean isLegalRequestValid(UserInfoApi.BusinessAuthRequest request, String s) {
        return validateRequest(request);
    }

    private static void setCompanyAccount(UserInfoApi.BusinessAuthRequest request, String s) {
        request.company_account = s;
    }

    private static void setLegalPersonIdcard(UserInfoApi.BusinessAuthRequest request, String s) {
        request.legal_person_idcard = s;
    }

    private static void setLegalBusinessLicense(UserInfoApi.BusinessAuthRequest request, String s) {
        request.business_license = s;
    }

    // Errors are ignored.
    private static void onLegalSubmitError(Throwable throwable) {
    }

    /**
     * Ignores empty paths and paths with no existing file. Otherwise it caches the path, blanks
     * that picture's refuse reason and redraws the step that shows it.
     */
    public void onFileSelected(String path, String type) {
        if (!TextUtils.isEmpty(path)
                && new File(path).exists()) {
            UserAuthPrefrences.getInstance()
                    .saveBusinessAuth(type, path);
            // An empty reason replaces any server rejection message for this picture, so the
            // step's warning field is empty rather than the old text.
            putRefuseReason(type, "");
            switch (type) {
                case BUSINESS_LICENSE_KEY:
                    showStep1();
                    break;
                case LEGAL_PERSON_IDCARD_KEY:
                case COMPANY_ACCOUNT_KEY:
                    showStep2a();
                    break;
                case CONTACT_PERSON_IDCARD_KEY:
                case AUTHORIZATION_KEY:
                    showStep2b();
                    break;
            }
        }
    }

    /**
     * Every picture other than the business license goes through this app-type upload.
     */
    private Observable<String> uploadPicture(String path) {
        return uploadPictureForType(path, UPLOAD_TYPE_APP);
    }

    /**
     * Used only for the business license.
     */
    private Observable<String> uploadSignedPicture(String path) {
        return uploadPictureForType(path, UPLOAD_TYPE_SIGNED);
    }

    // Only local files are uploaded; anything else yields nothing.
    private Observable<String> uploadPictureForType(String path, String type) {
        if (TextUtils.isEmpty(path)
                || !path.startsWith("file://")) {
            return Observable.empty();
        }
        // The returned observable emits the picture value from the upload response, which later
        // replaces the local URI in the request.
        PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest(path, type);
        return RxAPIFactory.getRxAPI(view)
                .fetch(request)
                .map(PublishPictureUploadApi.PublishPictureUploadResponse::getPicture);
    }

    // Resubmits while any required picture is still a local file.
    private boolean validateRequest(UserInfoApi.BusinessAuthRequest request) {
        // Types outside 1 to 3 are never valid, so the request is neither sent nor resubmitted.
        boolean success = false;
        switch (request.type) {
            case TYPE_LEGAL_PERSON:
                success = isRemotePath(request.legal_person_idcard)
                        && isRemotePath(request.business_license);
                if (!success) {
                    submitLegal();
                }
                break;
            case TYPE_AUTHORIZATION:
                success = isRemotePath(request.authorization)
                        && isRemotePath(request.business_license)
                        && isRemotePath(request.contact_person_idcard);
                if (!success) {
                    submitNotLegal();
                }
                break;
            case TYPE_COMPANY_ACCOUNT:
                success = isRemotePath(request.company_account)
                        && isRemotePath(request.business_license);
                if (!success) {
                    submitLegal();
                }
                break;
        }
        return success;
    }

    private boolean isRemotePath(String path) {
        return !TextUtils.isEmpty(path)
                && !path.startsWith("file://");
    }

    /**
     * Entry point for actions from the view: it reads the current auth info, opens a step, or
     * starts a submission.
     */
    public void handleAction(String action) {
        switch (action) {
            case ACTION_READ_DATA:
                fetchAuthInfo();
                break;
            case ACTION_START_AUTH:
                showStep1();
                break;
            case ACTION_START_AUTH_STEP2A:
                showStep2a();
                break;
            case ACTION_START_AUTH_STEP2B:
                showStep2b();
                break;
            case ACTION_SUBMIT_NOT_LEGAL:
                submitNotLegal();
                break;
            case ACTION_SUBMIT_LEGAL:
                submitLegal();
                break;
        }
    }

    /**
     * Callbacks the presenter drives; onEntitiesChanged always gets the full list and the index of
     * the entry just built or updated.
     */
    public interface IBusinessAuthView {
        void finish();

        void onEntitiesChanged(List<BusinessAuthViewEntity> entities, int index);

        void showLoading(String msg);

        void showToast(String msg);
    }
}
