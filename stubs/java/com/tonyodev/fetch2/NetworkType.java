package com.tonyodev.fetch2;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. The replacement
 * downloads on any network, the one type the app asks for.
 */
public enum NetworkType {
    ALL
}
