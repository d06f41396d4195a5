package authorevents

/** Posted when the bio of author [authorId] has been updated. */
class AuthorBioEvent(private val authorId: String, private val bio: String?) {
    fun getAuthorId() = authorId

    fun isNullOrEmptyBio() = bio.isNullOrEmpty()
}
