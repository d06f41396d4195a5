/*
 * Lets comments API code use the count entry under its response name.
 */
package commentsapi

typealias CommentResponseItem = commentcount.CommentCountEntry
