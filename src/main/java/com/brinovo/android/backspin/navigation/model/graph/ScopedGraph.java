package com.brinovo.android.backspin.navigation.model.graph;

/**
 * A ScopedGraph is a {@link Graph} assigned to a scope represented by its scope id.
 */
public class ScopedGraph {

    private int scopeId;
    private Graph graph;

    public ScopedGraph(int scopeId, Graph graph) {
        this.scopeId = scopeId;
        this.graph = graph;
    }

    public int getScopeId() {
        return scopeId;
    }

    public Graph getGraph() {
        return graph;
    }

}
