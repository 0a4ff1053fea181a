/*
 * Enumerates five permission groups, each with a numeric id equal to its position and a toString
 * that reads its display name from Common.permissionGroupNames at that same index.
 */
package com.ralnetix.android.constants;

public enum Common$PERMISSION_GROUP_IDS {
    /**
     * Each constant goes through the two-argument constructor, which drops its byte and forwards
     * the id.
     */
    PHONE(0, (byte) 0) {
        @Override
        public final String toString() {
            // Adding a constant without extending the array makes its toString throw
            // ArrayIndexOutOfBoundsException.
            return Common.permissionGroupNames[0];
        }
    },
    LOCATION(1, (byte) 0) {
        @Override
        public final String toString() {
            return Common.permissionGroupNames[1];
        }
    },
    SMS(2, (byte) 0) {
        @Override
        public final String toString() {
            return Common.permissionGroupNames[2];
        }
    },
    STORAGE(3, (byte) 0) {
        @Override
        public final String toString() {
            return Common.permissionGroupNames[3];
        }
    },
    CONTACTS(4, (byte) 0) {
        @Override
        public final String toString() {
            return Common.permissionGroupNames[4];
        }
    };

    private int m_id;

    Common$PERMISSION_GROUP_IDS(int id) {
        this.m_id = id;
    }

    public final int getId() {
        return this.m_id;
    }

    Common$PERMISSION_GROUP_IDS(int id, byte marker) {
        this(id);
    }
}
