package com.lorritor.ui;

/**
 * 活体检测: the user follows the face prompts. The face engine is not part of this build, so the
 * check ends with ERROR_SYSTEM_EXCEPTION when started.
 */
public class LivenessFragment extends BaseFragment2 {
    public static LivenessFragment newInstance(String mode) {
        LivenessFragment fragment = new LivenessFragment();
        fragment.setArguments(args(mode));
        return fragment;
    }

    /**
     * Frees the face engine of the last check; without the engine no instance is held.
     */
    public static void releaseFaceAr() {
    }

    @Override
    protected String getTitle() {
        return "活体检测";
    }

    @Override
    protected String getHint() {
        return "请正对屏幕，按提示完成动作";
    }

    @Override
    protected void onStartFlow() {
        activity.finishWithResult(NO_ENGINE);
    }
}
