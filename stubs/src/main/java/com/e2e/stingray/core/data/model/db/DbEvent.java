// Stand-in for the platform's DbEvent: a change to a database collection.
package com.e2e.stingray.core.data.model.db;

import java.io.Serializable;

public class DbEvent implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String collection;

  public DbEvent(String collection) {
    this.collection = collection;
  }

  public String getCollection() {
    return collection;
  }

  @Override
  public String toString() {
    return "DbEvent[collection=" + collection + "]";
  }
}
