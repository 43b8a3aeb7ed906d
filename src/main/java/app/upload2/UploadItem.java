/*
 * Immutable description of one upload: the local source path, the remote destination path, a
 * numeric file type (the generator uses 100 for images, 0 otherwise) and the upload mode.
 */
package app.upload2;

/**
 * 摘要：
 * <p>上传文件模型</p>
 */
public final class UploadItem {
    /**
     * 上传文件路径
     */
    public final String path;
    /**
     * 上传文件云端路径
     */
    public final String filePath;
    /**
     * 上传文件类型
     */
    public final int fileType;
    /**
     * 上传文件模式
     */
    public final int uploadMode;

    public UploadItem(String path, String filePath, int fileType, int uploadMode) {
        this.path = path;
        this.filePath = filePath;
        this.fileType = fileType;
        this.uploadMode = uploadMode;
    }
}
