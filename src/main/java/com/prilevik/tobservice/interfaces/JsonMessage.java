package com.prilevik.tobservice.interfaces;

/** A message entity, read from JSON by its {@link IParser}. */
public interface JsonMessage {
}
