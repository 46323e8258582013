/*
 * Event that carries one ChatRoomModel, set in the constructor and read back through getModel.
 */
package com.raldelin.fun.event;

import com.raldelin.basicres.models.ChatRoomModel;

public class CreateChatRoomEvent {
    private ChatRoomModel model;

    public CreateChatRoomEvent(ChatRoomModel model) {
        this.model = model;
    }

    public ChatRoomModel getModel() {
        return model;
    }
}
