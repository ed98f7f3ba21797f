package com.tonyodev.fetch2;

/**
 * Part of the working replacement of the Fetch 3.x download library, written for this project. Among queued
 * downloads, a higher priority starts first.
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
