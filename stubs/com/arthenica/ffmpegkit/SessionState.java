package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's session states (see Session.java). */
public enum SessionState { CREATED, RUNNING, FAILED, COMPLETED }
