package com.seltetra._707074.main.graph;

/**
 * Marks the main frame that owns the real time gas graph frame.
 */
public interface IGraphFrameNotification {
}
