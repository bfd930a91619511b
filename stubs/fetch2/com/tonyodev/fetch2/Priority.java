// Stand-in for Fetch2 (com.tonyodev.fetch2.Priority): the order queued downloads start in, highest first.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
