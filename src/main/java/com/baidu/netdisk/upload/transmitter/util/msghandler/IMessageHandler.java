package com.baidu.netdisk.upload.transmitter.util.msghandler;

import message.TransmitMessage;

/**
 * Implementations receive every incoming message through this one callback.
 */
public interface IMessageHandler {

    /**
     * Callback message when incoming a message.
     */
    void onHandleMessage(TransmitMessage msg);
}
