// Stand-in for the Apollo data source base type.
package com.uc.apollo.media.impl;

public abstract class DataSource {
}
