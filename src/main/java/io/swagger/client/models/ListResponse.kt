package io.swagger.client.models

/** A list answer of the store server. */
class ListResponse<T>(val value: ArrayList<T>? = null)
