/*
 * A store subcategory whose id and name are null when absent.
 */
package io.swagger.client.models

class SubCategoryAppData(val id: Int? = null, val name: String? = null)
