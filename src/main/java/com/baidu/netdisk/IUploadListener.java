package com.baidu.netdisk;

import androidx.annotation.Keep;

import upload.model.ResponseModel;

@Keep
public interface IUploadListener {
  /**
   * Called with the task id, its new state and the response model.
   */
  void onStateChange(int taskId, int taskState, ResponseModel response);
}
