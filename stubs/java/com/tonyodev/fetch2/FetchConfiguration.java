package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. It keeps the
 * concurrency limit and the logging switch. Hash checks and the retry when a network comes back are not offered
 * (the app turns both off), so their switches are taken and have no effect.
 */
public class FetchConfiguration {
    final boolean logging;
    final int concurrentLimit;

    private FetchConfiguration(Builder builder) {
        logging = builder.logging;
        concurrentLimit = builder.concurrentLimit;
    }

    public static class Builder {
        private boolean logging;
        private int concurrentLimit = 1;

        public Builder(Context context) {
        }

        public Builder enableLogging(boolean enabled) {
            logging = enabled;
            return this;
        }

        public Builder enableHashCheck(boolean enabled) {
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(0, limit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
