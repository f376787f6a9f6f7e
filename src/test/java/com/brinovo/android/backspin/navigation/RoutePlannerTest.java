package com.brinovo.android.backspin.navigation;

import static org.junit.Assert.assertEquals;

import com.brinovo.android.backspin.navigation.arthas.ShortestPathFinder;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphEdge;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.routing.RoutePlanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Routing: the planner the navigation task uses finds the path of least weighted distance. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest {

    @Test
    public void routeTakesTheCheapestWayAndLeavesOutTheStart() {
        GraphNode a = new GraphNode(1, 48.0000, 11.0000, null);
        GraphNode b = new GraphNode(2, 48.0001, 11.0000, null);
        GraphNode c = new GraphNode(3, 48.0000, 11.0001, null);
        GraphNode d = new GraphNode(4, 48.0001, 11.0001, null);
        List<GraphEdge> edges = new ArrayList<>();
        // a-b-d: 9 + 9 m at weight 1; a-c-d: 5 m at weight 3 (e.g. stairs) + 5 m
        edges.add(new GraphEdge(a, b, 1.0, 9.0));
        edges.add(new GraphEdge(b, d, 1.0, 9.0));
        // The weight 3 on a-c is what makes the shorter way the dearer one; with weight 1 there,
        // a-c-d would cost 10 and win.
        edges.add(new GraphEdge(a, c, 3.0, 5.0));
        edges.add(new GraphEdge(c, d, 1.0, 5.0));
        Graph graph = new Graph(Arrays.asList(a, b, c, d), edges);

        RoutePlanner router = new ShortestPathFinder();
        List<GraphNode> route = router.plan(graph, a, d);

        // With cost taken as weight times length, a-b-d costs 9·1 + 9·1 = 18 and a-c-d costs 5·3 +
        // 5·1 = 20. So the cheaper way goes through b, even though a-c-d is the shorter one. The
        // returned route holds the nodes after the start, so a is not in it.
        assertEquals(Arrays.asList(b, d), route);
    }
}
