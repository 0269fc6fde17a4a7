/*
 * A rule pairing a list of parent filter names with one child filter name, held in final fields.
 * Jackson builds it through the annotated constructor, and TopologyLinkBuilder looks up each name
 * as a device filter.
 */
package com.e2e.stingray.service.topologylink.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TopologyLink
{
  private final List<String> parentFilters;
  private final String childFilter;

  @JsonCreator
  public TopologyLink(@JsonProperty("parentFilters") List<String> parentFilters,
      @JsonProperty("childFilter") String childFilter)
  {
    this.parentFilters = parentFilters;
    this.childFilter = childFilter;
  }
  public List<String> getParentFilters() {
    return this.parentFilters;
  }
  public String getChildFilter() {
    return this.childFilter;
  }
}
