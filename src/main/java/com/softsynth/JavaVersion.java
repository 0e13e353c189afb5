package com.softsynth;

/** Version of the running Java as a number: 1.5 for 1.5, 17 for 17. */
public class JavaVersion
{
    public static double getVersion()
    {
        return Double.parseDouble( System.getProperty( "java.specification.version" ) );
    }

    public static double get()
    {
        return getVersion();
    }
}
