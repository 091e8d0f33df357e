/*
 * Builds a directed graph over vertices 0 to vertexCount-1 and orders it with Kahn's algorithm:
 * addEdge appends targets to per-vertex lists, and topologicalSort counts in-degrees, emits
 * vertices as their in-degree reaches zero, and throws if any vertex is left unemitted.
 */
package com.cyrotec.app.launcher.ymtinternal.sort;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Graph {
    private final int vertexCount;
    /**
     * Indexed by source vertex; duplicate edges are kept, and each one raises the target's
     * in-degree once.
     */
    private final List<Integer>[] adjacencyLists;

    Graph(int vertexCount) {
        this.vertexCount = vertexCount;
        //noinspection unchecked
        adjacencyLists = new ArrayList[this.vertexCount];
        for (int i = 0; i < this.vertexCount; i++) {
            adjacencyLists[i] = new ArrayList<>();
        }
    }

    void addEdge(int left, int right) {
        adjacencyLists[left].add(right);
    }



    CopyOnWriteArrayList<Integer> topologicalSort() {
        int[] inDegrees = new int[vertexCount];

        for (int i = 0; i < vertexCount; ++i) {
            for (int vertexIdx : adjacencyLists[i]) {
                inDegrees[vertexIdx]++;
            }
        }

        LinkedList<Integer> queue = new LinkedList<>();

        for (int i = 0; i < vertexCount; ++i) {
            if (inDegrees[i] == 0) {
                queue.add(i);
            }
        }

        CopyOnWriteArrayList<Integer> result = new CopyOnWriteArrayList<>();

        int visited = 0;
        while (!queue.isEmpty()) {
            Integer toRemove = queue.poll();
            result.add(toRemove);
            for (int i : adjacencyLists[toRemove]) {
                if (--inDegrees[i] == 0) {
                    queue.add(i);
                }
            }

            ++visited;
        }

        // Example: edges 0->1 and 1->0 give both vertices in-degree 1, so nothing is queued,
        // visited stays 0 and the cycle exception is thrown.
        if (visited == vertexCount) {
            return result;
        } else {
            throw new IllegalStateException("Exists a cycle in the graph");
        }
    }
}
