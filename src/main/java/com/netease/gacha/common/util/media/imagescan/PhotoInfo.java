package com.netease.gacha.common.util.media.imagescan;

import java.io.Serializable;

public class PhotoInfo implements Serializable, Cloneable {
	/**
	 * A fixed serialVersionUID stops Java from deriving one from the class shape, so adding fields
	 * does not by itself break reading earlier serialized data.
	 */
	private static final long serialVersionUID = 1L;

	private int imageId;
	private String filePath;
    private String absolutePath;
	private boolean choose = false;
    private long size;
    private long lastModifyTime;

    private int uploadStatus;

    private boolean edit;

    private String circleModelImageId;

    public PhotoInfo() {
    }

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getCircleModelImageId() {
        return circleModelImageId;
    }

    public void setCircleModelImageId(String circleModelImageId) {
        this.circleModelImageId = circleModelImageId;
    }

    /**
     * Object.clone copies each field value, so the immutable strings are shared. The class
     * implements Cloneable, so the declared exception is not thrown here.
     */
    @Override
	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}
}
