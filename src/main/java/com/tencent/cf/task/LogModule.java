/*
 * Fixed log modules, each holding the name that prefixes its messages; validate throws
 * IllegalStateException when that name is null or empty.
 */
package com.tencent.cf.task;

public enum LogModule
{
    DEFAULT("default"), DEFAULT_NETWORK("network");

    private final String name;

    LogModule(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * The module name prefixes every message, so it must not be empty.
     */
    public final void validate()
    {
        if (name == null || name.length() == 0)
            throw new IllegalStateException("Invalid log module: " + name);
    }
}
