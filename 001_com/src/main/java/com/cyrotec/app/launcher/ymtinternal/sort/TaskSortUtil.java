/*
 * Orders startup tasks so that every dependency comes before the tasks that need it, then groups
 * the result. sortTasks turns each task's dependency classes into graph edges from the
 * dependency's index to the dependent's index and runs Graph.topologicalSort. It passes that order
 * to arrangeTasks, which puts depended-on tasks first, then async tasks, then sync tasks, each
 * group keeping topological order. A dependency that cannot be located, or a cycle, ends in
 * IllegalStateException.
 */
package com.cyrotec.app.launcher.ymtinternal.sort;

import com.cyrotec.app.launcher.task.BaseTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskSortUtil {


    /**
     * Looks in allStartedTasks first by class equality. If the class is absent there, it scans
     * taskList for the first task whose class has the same simple name, and returns -1 when
     * neither matches.
     */
    private static int findTaskIndex(List<BaseTask> taskList, List<Class<? extends BaseTask>> allStartedTasks, Class clazz) {
        int index = allStartedTasks.indexOf(clazz);
        if (index >= 0) {
            return index;
        }

        int cnt = taskList.size();
        for (int i = 0; i < cnt; i++) {
            if (clazz.getSimpleName().equals(taskList.get(i).getClass().getSimpleName())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Example: index order [2, 0, 1], where 0 is depended on, 2 is async and 1 is sync, yields
     * tasks 0, 2, 1.
     */
    private static List<BaseTask> arrangeTasks(List<BaseTask> taskList, Set<Integer> dependedTaskSet, List<Integer> indexList) {
        List<BaseTask> result = new ArrayList<>(taskList.size());

        //inner order
        List<BaseTask> curRoundDependedTasks = new ArrayList<>();
        List<BaseTask> curRoundSyncTasks = new ArrayList<>();
        List<BaseTask> curRoundAsyncTasks = new ArrayList<>();

        for (int index : indexList) {
            if (dependedTaskSet.contains(index)) {
                curRoundDependedTasks.add(taskList.get(index));
            } else {
                BaseTask curTask = taskList.get(index);
                if (curTask.isAsync()) {
                    curRoundAsyncTasks.add(curTask);
                } else {
                    curRoundSyncTasks.add(curTask);
                }
            }
        }

        //depend First
        result.addAll(curRoundDependedTasks);
        //async first
        result.addAll(curRoundAsyncTasks);
        //sync last
        result.addAll(curRoundSyncTasks);

        return result;
    }

    /**
     * Synchronized on the class, so concurrent sorts run one at a time.
     */
    public synchronized static List<BaseTask> sortTasks(List<BaseTask> taskList, List<Class<? extends BaseTask>> allStartedTasks) {
        Set<Integer> dependedTaskSet = new HashSet<>();
        Graph graph = new Graph(taskList.size());

        for (int i = 0; i < taskList.size(); i++) {
            BaseTask curTask = taskList.get(i);

            // A waiting task, or one with a null or empty dependency list, adds no incoming edges;
            // other tasks may still depend on it.
            boolean dependenceNotExist = curTask.getWaiting() || curTask.getDependencies() == null || curTask.getDependencies().size() == 0;
            if (dependenceNotExist) {
                continue;
            }

            //遍历当前task所依赖的任务
            for (Class clazz : curTask.getDependencies()) {
                int index = findTaskIndex(taskList, allStartedTasks, clazz);
                if (index < 0) {
                    String error = curTask.getClass().getSimpleName() + " depends on " + clazz.getSimpleName()
                            + " can not be found in baseTask list ";
                    throw new IllegalStateException(error);
                }

                dependedTaskSet.add(index);
                graph.addEdge(index, i);
            }
        }


        List<Integer> indexList = graph.topologicalSort();

        return arrangeTasks(taskList, dependedTaskSet, indexList);
    }
}
