// Stand-in: ExoPlayer's MediaItem under the renamed name the code uses; the code only passes it on.
package media

open class RequestContext
