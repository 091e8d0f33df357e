/*
 * Maps gestures to fragment actions. Flings open the user card or close the player, a double tap
 * sends praise through GroundPlayerUtils.addFavor, and a confirmed single tap closes panels or
 * toggles playback. Each handler first lets a hot patch answer. The fragment's sourceType changes
 * the behaviour, and "tasting_officer" turns off fling and praise handling.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity;
import com.cyrotec.app.mass.user_auth.util.GroundPlayerUtils;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;

public class GroundVideoFragment$15 extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$15(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent, motionEvent2, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 10084, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // For "tasting_officer" the fling is left unconsumed and false is returned. A null
        // sourceType takes the gesture path, which returns true even if no branch matches.
        if (this.fragment.sourceType == null || !this.fragment.sourceType.equals("tasting_officer")) {
            // Branches run in order with a 50-pixel threshold. Start X 300 and end X 200 is a
            // 100-pixel leftward swipe and opens the user card. A swipe that goes past 50 both
            // leftward and downward also takes this first branch.
            if (motionEvent.getX() - motionEvent2.getX() > 50.0f && Math.abs(f) > 0.0f) {
                GroundPlayerUtils.openUserCard(this.fragment.supplyItem, this.fragment.sourceType, this.fragment.getActivity());
            } else if (motionEvent2.getX() - motionEvent.getX() > 50.0f && Math.abs(f) > 0.0f) {
                // A rightward swipe closes the host only when it is a GroundPlayerActivity; in any
                // other host it does nothing.
                if (this.fragment.getActivity() instanceof GroundPlayerActivity) {
                    this.fragment.getActivity().finish();
                }
            } else if (motionEvent2.getY() - motionEvent.getY() > 50.0f && Math.abs(f2) > 0.0f) {
                GroundPlayerUtils.openUserCard(this.fragment.supplyItem, this.fragment.sourceType, this.fragment.getActivity());
            }
            return true;
        }
        return false;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10085, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Android calls this for each event of the double-tap gesture (the down, the moves and the
        // up), so the body can run several times per double tap.
        if ("tasting_officer".equals(this.fragment.sourceType)) {
            return true;
        }
        // This flag is set before the source and timing checks, so it is true after any double tap
        // outside "tasting_officer", even when no praise is sent.
        this.fragment.isClupPending = true;
        // Praise goes out only when isQuickDoubleClick(500) is false and the source is neither
        // "brand_supplier" nor "attract_investment". The local UI changes wait for the callback
        // from addFavor.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && !"brand_supplier".equals(this.fragment.sourceType) && !"attract_investment".equals(this.fragment.sourceType)) {
            this.fragment.dispatchTouch(motionEvent);
            GroundPlayerUtils.addFavor(this.fragment.supplyItem, this.fragment.sourceType, this.fragment.isClupPending, (j, i) -> {
                onPraiseConfirmed(j, i);
            });
        }
        return true;
    }

    /**
     * Callback from addFavor. Its long and int arguments are ignored; the item is marked praised
     * and the icon, count and animation are updated locally.
     */
    private void onPraiseConfirmed(long j, int i) {
        if (!PatchProxy.proxy(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, 10089, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.fragment.supplyItem.mine_praise = true;
            this.fragment.setPraiseIcon(true);
            this.fragment.increasePraise();
            this.fragment.playPraiseAnimation();
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10086, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Inside GroundPlayerActivity, playback toggles only when closePanels() returns false, so
        // a tap that closes a panel does not also toggle. Other hosts, and a null activity, toggle
        // directly.
        if (this.fragment.getActivity() instanceof GroundPlayerActivity) {
            if (!((GroundPlayerActivity) this.fragment.getActivity()).closePanels()) {
                this.fragment.togglePlay();
            }
        } else {
            this.fragment.togglePlay();
        }
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10087, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return super.onDown(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 10088, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return super.onSingleTapUp(motionEvent);
    }
}
