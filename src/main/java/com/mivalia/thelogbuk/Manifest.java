package com.mivalia.thelogbuk;

/**
 * Holds the app's permission name as a constant for code to reference.
 */
public final class Manifest {

    public static final class  permission {
        //this is used to register to google cloud messaging
        public static final java.lang.String C2D_MESSAGE="com.mivalia.thelogbuk.permission.C2D_MESSAGE";
    }

}
