// Stand-in for Fetch2 (com.tonyodev.fetch2.FetchConfiguration): the context, namespace (the name of its
// download database) and number of parallel downloads a Fetch instance runs with.
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * This stub keeps only the context, namespace and concurrent limit. Fetch2's configuration also
 * sets the HTTP downloader, logging, auto-retry attempts and the progress reporting interval.
 */
public class FetchConfiguration {

    private final Context appContext;
    private final String namespace;
    private final int concurrentLimit;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context.getApplicationContext();
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public static class Builder {
        private final Context context;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
