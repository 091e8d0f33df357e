/*
 * Maps a feed card's style string to a view-type code, builds a container view for that code and
 * binds card data into it. getViewType turns the style into 1 to 9, or 0 when no style matches.
 * createItemView wraps the matching child view in an AdvertFrameLayout tagged "child".
 * bindFollowCard finds that child again by tag and casts it according to the type computed from
 * the entity. Each public method first offers its call to the PatchProxy hook and returns the
 * patched result when the hook reports isSupported.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowADView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCardView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowEmptyView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowHeadImgView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowJumpCardView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowNewsTipsView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowNormalView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowPhoneBookView;
import com.cyrotec.app.mass.ymt_main.feedView.FollowTitleView;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

public class FollowDynamicViewHelper {
    /**
     * Type codes returned by getViewType and switched on by both other methods; 0 has no constant
     * and stands for an empty or unknown style.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_JUMP_CARD = 3;
    public static final int TYPE_PHONEBOOK = 4;
    public static final int TYPE_ONE_WORD = 5;
    public static final int TYPE_IMAGE = 6;
    public static final int TYPE_NEWS_TIPS = 7;
    public static final int TYPE_AD = 8;
    public static final int TYPE_EMPTY = 9;
    /**
     * Passed to each PatchProxy.proxy call in this class, together with that call's arguments and
     * their declared types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares the style with each known literal in turn and returns the code of the first match,
     * so "image" returns 6. A null or empty style returns 0 through TextUtils.isEmpty. Any
     * unlisted style also falls through to 0, including a different letter case such as "Normal".
     */
    public static int getViewType(UserFollowCardEntity userFollowCardEntity) {
        // Holds the code for "normal", which equals TYPE_NORMAL.
        int i = 1;
        // When the hook reports isSupported, its boxed Integer is returned and none of the
        // matching below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userFollowCardEntity}, null, changeQuickRedirect, true, 15043, new Class[]{UserFollowCardEntity.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (TextUtils.isEmpty(userFollowCardEntity.style)) {
            return 0;
        }
        if ("normal".equals(userFollowCardEntity.style)) {
            return i;
        }
        if ("follow".equals(userFollowCardEntity.style)) {
            return TYPE_FOLLOW;
        }
        if ("jump_card".equals(userFollowCardEntity.style)) {
            return 3;
        }
        if ("phonebook".equals(userFollowCardEntity.style)) {
            return 4;
        }
        if ("one_word".equals(userFollowCardEntity.style)) {
            return 5;
        }
        if ("image".equals(userFollowCardEntity.style)) {
            return TYPE_IMAGE;
        }
        if ("news_tips".equals(userFollowCardEntity.style)) {
            return TYPE_NEWS_TIPS;
        }
        if ("ad".equals(userFollowCardEntity.style)) {
            return TYPE_AD;
        }
        if ("empty".equals(userFollowCardEntity.style)) {
            return 9;
        }
        return 0;
    }

    /**
     * Returns a full-width, wrap-height AdvertFrameLayout that holds one child view of the
     * matching kind for codes 1 to 9. For 0 or any other code no case matches, so the frame is
     * returned empty and a later bindFollowCard finds no child in it.
     */
    public static View createItemView(int i, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), context}, null, changeQuickRedirect, true, 15044, new Class[]{Integer.TYPE, Context.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        AdvertFrameLayout advertFrameLayout = new AdvertFrameLayout(context);
        switch (i) {
            case 1:
                FollowNormalView followNormalView = new FollowNormalView(context);
                // The "child" tag is how bindFollowCard finds this view again, so every case must
                // set it.
                followNormalView.setTag("child");
                advertFrameLayout.addView(followNormalView);
                break;
            case TYPE_FOLLOW /*2*/:
                FollowCardView followCardView = new FollowCardView(context);
                followCardView.setTag("child");
                advertFrameLayout.addView(followCardView);
                break;
            case 3:
                FollowJumpCardView followJumpCardView = new FollowJumpCardView(context);
                followJumpCardView.setTag("child");
                advertFrameLayout.addView(followJumpCardView);
                break;
            case 4:
                FollowPhoneBookView followPhoneBookView = new FollowPhoneBookView(context);
                followPhoneBookView.setTag("child");
                advertFrameLayout.addView(followPhoneBookView);
                break;
            case TYPE_ONE_WORD /*5*/:
                FollowTitleView followTitleView = new FollowTitleView(context);
                followTitleView.setTag("child");
                advertFrameLayout.addView(followTitleView);
                break;
            case TYPE_IMAGE /*6*/:
                FollowHeadImgView followHeadImgView = new FollowHeadImgView(context);
                followHeadImgView.setTag("child");
                advertFrameLayout.addView(followHeadImgView);
                break;
            case TYPE_NEWS_TIPS /*7*/:
                FollowNewsTipsView followNewsTipsView = new FollowNewsTipsView(context);
                followNewsTipsView.setTag("child");
                advertFrameLayout.addView(followNewsTipsView);
                break;
            case TYPE_AD /*8*/:
                FollowADView followADView = new FollowADView(context);
                followADView.setTag("child");
                advertFrameLayout.addView(followADView);
                break;
            case TYPE_EMPTY /*9*/:
                FollowEmptyView followEmptyView = new FollowEmptyView(context);
                followEmptyView.setTag("child");
                advertFrameLayout.addView(followEmptyView);
                break;
        }
        // Set after the switch, so every returned frame gets the same layout params, including an
        // empty one.
        advertFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return advertFrameLayout;
    }

    /**
     * Re-derives the type from the entity, hands the entity to the frame, then fills the child by
     * type and tags the frame with a prefix plus the index i. For example, a normal card at i = 3
     * tags its frame "normal3". The view must come from createItemView with the type of this same
     * entity, or the cast of the child fails. Only some types use source, mode, the callbacks or
     * cardFlag; the other types ignore them.
     */
    public static void bindFollowCard(final UserFollowCardEntity userFollowCardEntity, View view, String source, int i, int extra, final Context context, PhoneUtil.JumpCallback jumpCallback, boolean cardFlag, FollowCommentPraiseView.onClickDelMoment onClickDelMoment, int mode, FollowCommentPraiseView.IShowPraiseList iShowPraiseList) {
        // cardFlag is boxed as a Byte of 1 or 0 for the hook's argument array, while the declared
        // type list still names boolean.
        Object[] args = {userFollowCardEntity, view, source, new Integer(i), new Integer(extra), context, jumpCallback, new Byte(cardFlag ? (byte) 1 : (byte) 0), onClickDelMoment, new Integer(mode), iShowPraiseList};
        if (PatchProxy.proxy(args, null, changeQuickRedirect, true, 15045, new Class[]{UserFollowCardEntity.class, View.class, String.class, Integer.TYPE, Integer.TYPE, Context.class, PhoneUtil.JumpCallback.class, Boolean.TYPE, FollowCommentPraiseView.onClickDelMoment.class, Integer.TYPE, FollowCommentPraiseView.IShowPraiseList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type comes from the entity rather than from the view, so a view built for another
        // type makes a cast below throw ClassCastException.
        int viewType = getViewType(userFollowCardEntity);
        ((AdvertFrameLayout) view).setData(userFollowCardEntity, 1001);
        // findViewWithTag also checks the frame itself, but this method only puts prefixed tags
        // such as "normal3" on the frame, so the lookup reaches the inner child.
        View findViewWithTag = view.findViewWithTag("child");
        // The result is null for a frame built with type 0, so such a card is passed to the frame
        // but nothing else is bound.
        if (findViewWithTag != null) {
            switch (viewType) {
                case 1:
                    FollowNormalView followNormalView = (FollowNormalView) findViewWithTag;
                    // Normal and jump cards get the fixed label "main_follow" and the delete and
                    // praise-list callbacks; the ad card below uses "square_ad" instead.
                    followNormalView.setUpView(userFollowCardEntity, source, "main_follow", i, mode);
                    followNormalView.setOnClickDelMoment(onClickDelMoment);
                    followNormalView.setShowPraiseList(iShowPraiseList);
                    view.setTag(new StringBuilder("normal").append(i).toString());
                    break;
                case TYPE_FOLLOW /*2*/:
                    ((FollowCardView) findViewWithTag).setUpView(userFollowCardEntity, cardFlag);
                    view.setTag(new StringBuilder("follow").append(i).toString());
                    break;
                case 3:
                    FollowJumpCardView followJumpCardView = (FollowJumpCardView) findViewWithTag;
                    followJumpCardView.setUpView(userFollowCardEntity, source, "main_follow", i);
                    followJumpCardView.setOnClickDelMoment(onClickDelMoment);
                    followJumpCardView.setShowPraiseList(iShowPraiseList);
                    view.setTag(new StringBuilder("jump").append(i).toString());
                    break;
                case 4:
                    ((FollowPhoneBookView) findViewWithTag).setUpView(userFollowCardEntity, jumpCallback);
                    view.setTag(new StringBuilder("phone").append(i).toString());
                    break;
                case TYPE_ONE_WORD /*5*/:
                    ((FollowTitleView) findViewWithTag).setTitle(userFollowCardEntity.content);
                    view.setTag(new StringBuilder("word").append(i).toString());
                    break;
                case TYPE_IMAGE /*6*/:
                    ((FollowHeadImgView) findViewWithTag).setUpView(userFollowCardEntity);
                    view.setTag(new StringBuilder("img").append(i).toString());
                    break;
                case TYPE_NEWS_TIPS /*7*/:
                    ((FollowNewsTipsView) findViewWithTag).setUpView(userFollowCardEntity);
                    view.setTag(new StringBuilder("tips").append(i).toString());
                    break;
                case TYPE_AD /*8*/:
                    ((FollowADView) findViewWithTag).setUpView(userFollowCardEntity, source, "square_ad", i, mode);
                    // Types 7, 8 and 9 all share the "tips" prefix, so their frame tags alone do
                    // not tell these types apart.
                    view.setTag(new StringBuilder("tips").append(i).toString());
                    break;
                case TYPE_EMPTY /*9*/:
                    ((FollowEmptyView) findViewWithTag).setTitle("");
                    view.setTag(new StringBuilder("tips").append(i).toString());
                    break;
            }
        }
    }
}
