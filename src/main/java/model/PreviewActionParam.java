package model;

/**
 * A hybrid call from the preview page, read from its uri: the action (the authority, split at its
 * underscores; its first part names the action), the first two path segments and the "params"
 * query value.
 */
public class PreviewActionParam {
    public SplitParams action;
    public String firstPath;
    public String secondPath;
    public String params;
}
