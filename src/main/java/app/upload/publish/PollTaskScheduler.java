/*
 * Limits concurrent uploads with three FIFO deques. New tasks join the wait deque and move to the
 * virtual deque while the run and virtual deques together hold fewer than maxRunning tasks. A
 * started task moves to the run deque, and its UploadTaskGroup is registered in runMap under the
 * task's unique id. Starting marks the task state 2, then either completes it at once, fetches a
 * video token first, or starts its segment uploads.
 */
package app.upload.publish;

import android.text.TextUtils;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.config.UploadTagB;
import app.upload.log.UploadLogger;
import app.upload.task2.UploadStore;
import app.upload.publish.UploadTaskGroup.Callback;
import app.thread2.ExecutorHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮询任务调度器
 */
public final class PollTaskScheduler implements TaskScheduler, UploadTagB, Callback {

    public static final Companion Companion = new Companion(null);
    
    /**
     * 发送端可以并行上传的任务数
     */
    public static final int getDefaultMaxRunning() {
        return 3;
    }
    
    /**
     * 最大的并行发送任务数
     */
    public int maxRunning = 3;
    
    /**
     * Store shared by the scheduler and every group it creates, used for task states and the atoms
     * to upload.
     */
    @NotNull
    public final UploadStore uploadInfoManager;
    
    /**
     * 集合是队列，先进先出，插入到队尾
     */
    public final ArrayDeque<UploadTaskInfo> waitDeque;
    /**
     * Tasks that have been started; counted with the virtual deque to decide fullness.
     */
    public final ArrayDeque<UploadTaskInfo> runDeque;
    /**
     * Tasks moved out of the wait deque and about to be started by startVirtualTask.
     */
    public final ArrayDeque<UploadTaskInfo> virtualDeque;
    
    // 运行中的任务
    public Map<String, UploadTaskGroup> runMap;
    
    public PollTaskScheduler(int maxRunning, @NotNull UploadStore uploadInfoManager) {
        this.uploadInfoManager = uploadInfoManager;
        this.maxRunning = maxRunning;
        this.waitDeque = new ArrayDeque<>(8);
        this.runDeque = new ArrayDeque<>(4);
        this.virtualDeque = new ArrayDeque<>(4);
        this.runMap = new HashMap<>(4);
    }
    
    public final boolean isVirtualDequeFull2() {
        // Example: maxRunning 3, with two running and one virtual, gives 3 >= 3, so it is full.
        return runDeque.size() + virtualDeque.size() >= maxRunning;
    }
    
    public final void startVirtualTask() {
        if (virtualDeque.isEmpty()) {
            return;
        } else if (runMap.size() >= maxRunning) {
            return;
        } else {
            UploadTaskInfo info = virtualDeque.removeFirst();
            // 存入running执行的任务
            runDeque.addLast(info);

            UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler add to Runmap and VirtualRunDeque...", info);
                
            // 开始上传
            UploadTaskGroup group = new UploadTaskGroup(info, this, uploadInfoManager);
            runMap.put(info.getMUniqueId(), group);
    
            UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler offerVirtualRunDeque startTask", info);

            UploadLogger.INSTANCE.logTaskInfo("doStartTask", group.mUploadTaskInfo);
            // State 2 is set in the group and persisted before the atoms are read.
            group.mState = 2;
            group.mUploadStore.updateState(group.mUploadTaskInfo, 2);
            List list = group.mUploadStore.getAtoms(group.getUniqueId());
            // 无待上传内容且文本为空时，预发模式且未确认发布的任务直接结束
            if ((list == null || list.isEmpty()) && TextUtils.isEmpty(group.mUploadTaskInfo.getMContent())) {
                UploadLogger.INSTANCE.logTaskInfo("doStartTask, atomInfos or text is empty!", group.mUploadTaskInfo);
                // Only pre-post tasks not yet confirmed finish early; other empty tasks go on to
                // the token or segment step.
                if (group.mUploadTaskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !group.mUploadTaskInfo.getMReadyToPost()) {
                    UploadLogger.INSTANCE.logTaskInfo("doStartTask, atomInfos or text is empty, pre mode and not ready to post, completeTask",
                            group.mUploadTaskInfo);
                    // Completion runs on the shared executor, not on the calling thread.
                    ExecutorHolder.executor.execute(group::completeTask);
                    return;
                }
            }

            // 视频任务缺少token时先获取token再上传
            if (group.mUploadTaskInfo.isVideoType() && TextUtils.isEmpty(group.mUploadTaskInfo.getMToken())) {
                // The queried list goes to fetchUploadToken, which starts the uploads once the token is in.
                try {
                    group.fetchUploadToken(group.accountManager2.getAccountInfo(), list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // a token request that cannot start (no account) fails the task as a failed request does
                    group.mUploadTaskInfo.setMErrCode(4);
                    group.mUploadTaskInfo.setMErrMsg(e.toString());
                    group.handleStopAction(4);
                }
            } else {
                // Non-video tasks, and video tasks that already hold a token, start their segment
                // uploads right away.
                group.startSegTasks(list);
            }
        }
    }

    public final void moveWaitToVirtual() {
        // Moves at most one task per call, oldest first.
        if (!waitDeque.isEmpty() && !this.isVirtualDequeFull2()) {
            // 准备执行的排队执行
            UploadTaskInfo info = waitDeque.removeFirst();
            virtualDeque.addLast(info);
    
            // This may still return without starting anything if runMap is already at maxRunning,
            // which leaves the task in the virtual deque.
            this.startVirtualTask();
        } else {
            String msg = "PollTaskScheduler offerVirtualWaitDeque return, isWaitDequeEmpty:" + waitDeque.isEmpty() + ", isVirtualDequeFull:" + this.isVirtualDequeFull2();
        }

    }
    
    public void scheduleStartTask(UploadTaskInfo task) {
        UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleStartTask", task);
        /*
         * 1.先计入waitDeque
         * 2.如果已经执行数量小于设置数量，直接执行
         */
        this.waitDeque.addLast(task);
        if (!this.isVirtualDequeFull2()) {
            // When the new task is the only one waiting, it is moved and started at once, so it
            // skips the waiting state. With an earlier task queued, the new one is marked waiting
            // (state 1) and the older head is moved instead.
            if (this.waitDeque.size() > 1) {
                // 排队先置为STATE_WAITING状态
    
                UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleStartTask not intercept STATE_WAITING， mWaitDeque.size() > 1: false", task);
                this.uploadInfoManager.updateState(task, 1);
            }
    
            this.moveWaitToVirtual();
        } else {
            // 排队先置为STATE_WAITING状态
    
            UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleStartTask not intercept STATE_WAITING， !isVirtualDequeFull()", task);
            this.uploadInfoManager.updateState(task, 1);
        }
    }
    
    public final void scheduleNext() {
        // Each pump starts at most one virtual task, then moves at most one waiting task, which
        // moveWaitToVirtual may also start.
        startVirtualTask();
        moveWaitToVirtual();
    }
    
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the same default of 3 as the static method.
         */
        public final int getDefaultMaxRunning() {
            PollTaskScheduler.getDefaultMaxRunning();
            return 3;
        }
    }
}
