package data

import app.topics.OnBoardingHelper

/** The on-boarding topics; provided by UseCaseModule, nothing reads from it yet. */
class OnBoardingUseCase(private val onBoardingHelper: OnBoardingHelper)
