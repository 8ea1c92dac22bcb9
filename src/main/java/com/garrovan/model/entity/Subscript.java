package com.garrovan.model.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/** An article's "subscript" object; the app keeps it without reading any of its fields. */
@Keep
public class Subscript implements Serializable {
}
