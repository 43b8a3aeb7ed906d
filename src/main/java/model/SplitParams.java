package model;

/**
 * A text split at its underscores: the whole text and its first three parts (null where missing).
 */
public class SplitParams {
    public String raw;
    public String first;
    public String second;
    public String third;
}
