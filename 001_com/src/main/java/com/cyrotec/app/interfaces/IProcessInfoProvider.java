package com.cyrotec.app.interfaces;

/**
 * 进程信息提供Provider
 *
 */
public interface IProcessInfoProvider {

    /**
     * 获取当前进程名称
     *
     * @return 进程名称
     */
    String getProcessName();

    /**
     * 是否为主进程
     *
     * @return 是否为主进程
     */
    boolean isMainProcess();

    /**
     * 是否为沙盒进程
     *
     * @return 是否为沙盒进程
     */
    boolean isSandboxProcess();

    /**
     * 获取进程启动时间
     *
     * @return 启动时间
     */
    long getProcessStartTime();

    /**
     * 获取进程内存使用情况
     *
     * @return 内存使用
     */
    long getProcessMemory();

    /**
     * 获取当前进程状态
     *
     * @return 进程状态
     */
    String getProcessState();

    /**
     * 是否为前台进程
     *
     * @return 是否为前台进程
     */
    boolean isProcessForeground();

    /**
     * 获取进程路径
     *
     * @return 进程路径
     */
    String getProcessPath();

    /**
     * 获取进程命令
     *
     * @return 进程命令
     */
    String getProcessCommand();

    /**
     * 获取进程所属用户
     *
     * @return 所属用户
     */
    String getProcessOwner();

    /**
     * 开始进程监控
     */
    void startProcessMonitor();

    /**
     * 停止进程监控
     */
    void stopProcessMonitor();

    /**
     * 刷新进程信息
     */
    void refreshProcessInfo();

    // Members the app's callers use.

    String getSessionId();

    String getSource();

    String getTopic();

    Object getObject();

    String getStartMessage();

    String getStartSource();

    String getStartType();

    long getDailyCheckTime();

    void refreshDailyCheckTime();

    boolean isXiaomiPushEnabled();

    /**
     * The main screen came to the front: the current function code counts as seen from now on.
     */
    default void onMainActivityFocused() {
        refreshProcessInfo();
    }
}
