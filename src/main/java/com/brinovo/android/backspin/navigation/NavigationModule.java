/*
 * Keeps one process-wide navigation module that builds routing graphs in the background and hands
 * them to callers. init must run once before getInstance returns non-null. generateGraph then
 * builds, on an AsyncTask thread, the normal graph with its intersection finder, followed by the
 * barrier-free graph. getGraph answers at once with a copy when the requested graph exists and
 * otherwise queues the callback; each queue is drained as its graph becomes ready. snapToPath
 * moves a location onto the graph and returns the input unchanged until the intersection finder
 * exists.
 */
package com.brinovo.android.backspin.navigation;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.exception.AlreadyInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.routing.IntersectionFinder;
import com.brinovo.android.backspin.navigation.config.NavigationConfigInternal;
import com.brinovo.android.backspin.navigation.model.graph.BarrierFreeGraph;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.ScopedGraph;
import com.brinovo.android.backspin.navigation.model.intersection.Intersection;

import java.util.ArrayList;
import java.util.List;

public class NavigationModule extends BaseModule {

    private static NavigationModule instance;
    private NavigationConfigInternal config;

    private ScopedGraph graph;
    private ScopedGraph barrierFreeGraph;

    private List<GraphCallback> pendingCallbacks = new ArrayList<>();
    private List<GraphCallback> pendingBarrierFreeCallbacks = new ArrayList<>();

    private IntersectionFinder intersectionFinder;

    private NavigationModule() {

    }

    public static void init(@NonNull Context context) {
        // A second init without destroy throws; destroy clears the instance, so init can run
        // again.
        if (instance != null) {
            throw new AlreadyInitializedError("NavigationModule");
        }

        Logger.Navigation.i("initializing navigation-module");
        instance = new NavigationModule();
        instance.setContext(context);
        instance.config = new NavigationConfigInternal();
    }

    public static NavigationModule getInstance() {
        return instance;
    }

    @Override
    public synchronized void destroy() {
        instance = null;
        super.destroy();
    }

    public IndoorLocation snapToPath(IndoorLocation indoorLocation) {
        if (intersectionFinder == null) {
            Logger.Navigation.w("location not snapped because graph initialization is not yet completed");
            // Until generateGraph has built the intersection finder, the same object is returned
            // unchanged.
            return indoorLocation;
        }

        Intersection intersection = intersectionFinder.findIntersection(indoorLocation);
        if (intersection == null) {
            Logger.Navigation.i("location not snapped because no intersection point was found");
            return indoorLocation;
        }

        Logger.Navigation.i("path snapped from " + indoorLocation.getLatLng() + " to " + intersection.getIntersectionLatLng());
        // Only the coordinates are replaced; the level of the input location is kept.
        return new IndoorLocation(intersection.getIntersectionLatLng(), indoorLocation.getLevel());
    }

    public NavigationConfigInternal getConfig() {
        return config;
    }

    /**
     * This method and the notify methods share the instance lock, so a callback is either answered
     * directly or queued before the drain. If the graph exists, the callback runs on the calling
     * thread; otherwise it runs later on the background thread that built the graph.
     */
    public synchronized void getGraph(GraphCallback graphReadyCallback, boolean barrierfree) {
        if (barrierfree) {
            if (barrierFreeGraph != null) {
                graphReadyCallback.onGraphReady(copyGraph(barrierFreeGraph));
            } else {
                pendingBarrierFreeCallbacks.add(graphReadyCallback);
            }
        } else {
            if (graph != null) {
                graphReadyCallback.onGraphReady(copyGraph(graph));
            } else {
                pendingCallbacks.add(graphReadyCallback);
            }
        }
    }

    /**
     * Each caller gets a new ScopedGraph with the same scope id, wrapping a Graph made by Graph's
     * copy constructor.
     */
    private static ScopedGraph copyGraph(ScopedGraph graph){
        int scopeId = graph.getScopeId();
        com.brinovo.android.backspin.navigation.model.graph.Graph dijkstraGraph = graph.getGraph();
        com.brinovo.android.backspin.navigation.model.graph.Graph copy = new com.brinovo.android.backspin.navigation.model.graph.Graph(dijkstraGraph);
        return new ScopedGraph(scopeId, copy);
    }


    /**
     * The lock covers only the scheduling; the build itself runs outside it on AsyncTask's default
     * executor.
     */
    public synchronized void generateGraph(final int scopeId, final List<NavigationGraph> navigationGraphs) {
        final NavigationModule module = this;
        AsyncTask.execute(
            new Runnable() {
                public final void run() {
                    try {
                        module.graph = new ScopedGraph(scopeId, new Graph(navigationGraphs));
                        List regions = new ArrayList<>();
                        for (NavigationGraph graph : navigationGraphs) {
                            regions.addAll(graph.getRegions());
                        }
                        module.intersectionFinder = new IntersectionFinder(regions, module.graph.getGraph().getNodes());
                        Logger.Navigation.i("initialized graph with " + module.graph.getGraph().getNodes().size() + " nodes and " + module.graph.getGraph().getEdges().size() + " edges");
                        // Normal-graph callbacks are served before the barrier-free graph is
                        // built, so they don't wait for it.
                        module.notifyPendingCallbacks();

                        module.barrierFreeGraph = new ScopedGraph(scopeId, new BarrierFreeGraph(navigationGraphs));
                        module.notifyPendingBarrierFreeCallbacks();

                    } catch (Exception e) {
                        // If building the normal graph throws, the barrier-free graph is never
                        // attempted, and queued callbacks for a graph not yet built stay queued.
                        Logger.e("error while generating graph", e);
                    }
                }
            }
        );
    }

    private synchronized void notifyPendingCallbacks() {
        for (GraphCallback pendingCallback : pendingCallbacks) {
            pendingCallback.onGraphReady(copyGraph(this.graph));
        }
        // The queue is cleared after the loop, so each queued callback fires once.
        pendingCallbacks.clear();
    }

    private synchronized void notifyPendingBarrierFreeCallbacks() {
        for (GraphCallback pendingCallback : pendingBarrierFreeCallbacks) {
            pendingCallback.onGraphReady(copyGraph(this.barrierFreeGraph));
        }
        pendingBarrierFreeCallbacks.clear();
    }



    public interface GraphCallback {
        void onGraphReady(ScopedGraph scopedGraph);
    }
}
