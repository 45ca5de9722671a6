// Stand-in for HappyBubble's Auto (com.github.xujiaji:happy-bubble): let the dialog pick the side with most room.
package com.xujiaji.happybubble;

public enum Auto {
    AROUND
}
