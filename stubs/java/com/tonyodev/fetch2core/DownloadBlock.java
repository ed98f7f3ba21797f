package com.tonyodev.fetch2core;

/**
 * Part of the working replacement of the Fetch 3.x download library (com.tonyodev.fetch2core), written for this
 * project. The replacement downloads each file over one connection, so it reports no blocks: the type is here
 * because FetchListener names it.
 */
public interface DownloadBlock {
}
