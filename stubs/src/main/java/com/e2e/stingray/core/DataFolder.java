// Part of the stand-ins for the platform core: reads their JSON files from the data folder, named
// by the system property "stingray.data" (default stubs/data).
package com.e2e.stingray.core;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class DataFolder {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private DataFolder() {
  }

  public static <T> T read(String fileName, TypeReference<T> type) {
    try {
      return MAPPER.readValue(file(fileName), type);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static <T> T update(String fileName, T value) {
    try {
      return MAPPER.readerForUpdating(value).readValue(file(fileName));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static File file(String fileName) {
    return new File(System.getProperty("stingray.data", "stubs/data"), fileName);
  }
}
