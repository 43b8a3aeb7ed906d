com.zalvelin.webmodule.command.CopyCommand
com.zalvelin.webmodule.autoservice.UserInfoCommand
com.zalvelin.webmodule.autoservice.WebToastCommand
