// Stand-in for Fetch2 (com.tonyodev.fetch2core.Func): the callback Fetch2 answers queries with.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
