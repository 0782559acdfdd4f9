/*
 * No constructor takes the letter, so getLetter returns null until setLetter has been called.
 */
package com.netease.gacha.module.message.event;

import com.netease.gacha.module.message.model.LetterChatModel;

/**
 * Posted when a letter arrived through push; an open chat with its sender shows it.
 */
public class EventReceiveNewLetter {
    private LetterChatModel letter;

    public LetterChatModel getLetter() {
        return letter;
    }

    public void setLetter(LetterChatModel letter) {
        this.letter = letter;
    }
}
