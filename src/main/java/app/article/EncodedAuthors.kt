/*
 * Value holder for four author strings: ids, names, image URLs, job titles.
 */
package app.article

data class EncodedAuthors(val ids: String, val names: String, val imageUrls: String, val jobTitles: String)
