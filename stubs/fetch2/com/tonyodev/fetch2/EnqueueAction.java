// Stand-in for Fetch2 (com.tonyodev.fetch2.EnqueueAction): what enqueueing a request whose id is already
// known does. REPLACE_EXISTING drops the earlier download and queues the new one.
package com.tonyodev.fetch2;

/**
 * Fetch2 also has INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING and UPDATE_ACCORDINGLY.
 */
public enum EnqueueAction {
    REPLACE_EXISTING(0);

    private final int value;

    EnqueueAction(int value) {
        this.value = value;
    }

    /** The number stored in the requests table's _enqueue_action column. */
    public int getValue() {
        return value;
    }

    public static EnqueueAction valueOf(int value) {
        for (EnqueueAction action : values()) {
            if (action.value == value) return action;
        }
        return REPLACE_EXISTING;
    }
}
