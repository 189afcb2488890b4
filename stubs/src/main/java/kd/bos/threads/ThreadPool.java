/* Stand-in for the host platform (not the real one): a pool of daemon threads; each task runs with the request context it was given. */
package kd.bos.threads;

import java.util.concurrent.ExecutorService;

import kd.bos.context.RequestContext;

public class ThreadPool {
    private final ExecutorService executor;

    ThreadPool(ExecutorService executor) {
        this.executor = executor;
    }

    public void execute(Runnable task, RequestContext ctx) {
        executor.execute(() -> {
            RequestContext.set(ctx);
            task.run();
        });
    }
}
