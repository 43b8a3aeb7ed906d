package com.baidu.netdisk;

import androidx.annotation.Keep;

import upload.model.ResponseModel;

@Keep
public interface IUploadListener {
  /**
   * Called with a task's new state (1 finished, 0 pending or running, 2 paused, -1 failed,
   * -2 deleted), its id and the response model.
   */
  void onStateChange(int taskState, int taskId, ResponseModel response);
}
