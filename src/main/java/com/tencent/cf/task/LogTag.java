/*
 * Fixed log tags with their Android tag text; validate throws IllegalStateException for a null,
 * empty or over-23-character name, so a 24-character tag fails.
 */
package com.tencent.cf.task;

public enum LogTag
{
    DEREK("Derek");

    private final String name;

    LogTag(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Android refuses log tags that are empty or longer than 23 characters.
     */
    public final void validate()
    {
        if (name == null || name.length() == 0 || name.length() > 23)
            throw new IllegalStateException("Invalid log tag: " + name);
    }
}
