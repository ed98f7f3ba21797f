package com.tonyodev.fetch2core;

/**
 * Part of the working replacement of the Fetch 3.x download library (com.tonyodev.fetch2core), written for this
 * project because no registry here serves the library. A callback that receives one result, on the main thread.
 */
public interface Func<R> {
    void call(R result);
}
