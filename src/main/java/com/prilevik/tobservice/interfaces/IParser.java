package com.prilevik.tobservice.interfaces;

import com.google.gson.JsonObject;

/** Builds a message entity from the "content" of its entry. Needs a no-arg constructor. */
public interface IParser<T extends JsonMessage> {
    T parseContent(JsonObject content);
}
